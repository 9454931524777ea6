/*
 * Routes callbacks from six listener interfaces to static lambda methods, casting the held form
 * object to the type each target expects. For activity results, picked dates and changed values,
 * classId chooses the target; the insets, rating and segment callbacks always go to one target
 * each, whatever the id. The creator must pair classId with a form of the matching type, and
 * callers must pass values of the matching type, because each cast throws on a mismatch.
 */
package com.renvinia.android.edit

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.renvinia.android.fragment.DatePickerFragment
import com.renvinia.android.view.NewRatingSliderView
import com.renvinia.android.view.SegmentedControl

// Shared listener implementation; classId selects which captured lambda handles the callback.
class EditActivityCallbacks(
    val classId: Int,
    val form: Any,
) :
    OnValueChangedListener,
    OnApplyWindowInsetsListener,
    ActivityResultCallback<Any>,
    DatePickerFragment.OnDatePickListener,
    NewRatingSliderView.OnRatingChangedListener,
    SegmentedControl.OnSegmentSelectedListener {
    /**
     * Only classId 10 reads the result as a CharacterSearchResultComic for EditCharactersFragment;
     * any other id, for example 3, reads it as a nullable Uri for EditCoversFragment.
     */
    override fun onActivityResult(result: Any) {
        if (classId != 10) {
            EditCoversFragment.lambda2(form as EditCoversFragment, result as Uri?)
            return
        }
        EditCharactersFragment.lambda1(form as EditCharactersFragment, result as CharacterSearchResultComic?)
    }

    override fun onApplyWindowInsets(
        view: View,
        compat: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // The form must be a LinearLayout here, and the insets the lambda returns are handed back
        // unchanged to the caller.
        return EditActivity.lambda3(form as LinearLayout, view, compat)
    }

    override fun onDatePicked(
        datePickerFragment: DatePickerFragment,
        i: Int,
        i2: Int,
        i3: Int,
    ) {
        val classId = this.classId
        // Ids 12 to 18 each pick one date view type; any other id falls through to the
        // EditDateView handler. The three ints are forwarded in the order received.
        when (classId) {
            // The casts for ids 12 and 18 are nullable, so a null form reaches the lambda; the
            // other branches fail on a null form.
            12 -> EditMultipleFragmentGetUdfFields19.lambda4(
                this.form as EditMultipleFragmentGetUdfFieldsDateView1?,
                datePickerFragment,
                i,
                i2,
                i3
            )
            13 -> EditMultipleFragmentComicOnCreateView26.lambda5(
                form as EditMultipleFragmentComicOnCreateViewDateView3,
                datePickerFragment,
                i,
                i2,
                i3
            )
            14 -> EditMultipleFragmentComicOnCreateView45.lambda6(
                form as EditMultipleFragmentComicOnCreateViewDateView4,
                datePickerFragment,
                i,
                i2,
                i3
            )
            15 -> EditMultipleFragmentComicOnCreateView48.lambda7(
                form as EditMultipleFragmentComicOnCreateViewDateView5,
                datePickerFragment,
                i,
                i2,
                i3
            )
            16 -> EditMultipleFragmentComicOnCreateView49.lambda8(
                form as EditMultipleFragmentComicOnCreateViewDateView6,
                datePickerFragment,
                i,
                i2,
                i3
            )
            17 -> EditMultipleFragmentComicOnCreateView8.lambda9(
                form as EditMultipleFragmentComicOnCreateViewDateView1,
                datePickerFragment,
                i,
                i2,
                i3
            )
            18 -> EditMultipleFragmentComicOnCreateView9.lambda10(
                this.form as EditMultipleFragmentComicOnCreateViewDateView2?,
                datePickerFragment,
                i,
                i2,
                i3
            )
            else -> EditUdfFragmentGetEditViewForUdfDefinition7.lambda11(form as EditDateView, datePickerFragment, i, i2, i3)
        }
    }

    /**
     * classId is not consulted here, so this instance works only when form is an EditRatingView.
     */
    override fun onRatingChanged(i: Int) {
        EditRatingView.lambda12(form as EditRatingView, i)
    }

    /**
     * As with ratings, the id is ignored and form must be an EditSingleSelectView.
     */
    override fun onSegmentSelected(i: Int) {
        EditSingleSelectView.lambda13(form as EditSingleSelectView, i)
    }

    override fun onValueChanged(obj: Any) {
        // Ids 1 to 8 select a field type; every other id, such as 0 or 9, takes the
        // numerical-with-suffix path. Each cast of obj is nullable, so a null value is forwarded.
        when (classId) {
            1 -> EMEditButtonGroupField.lambda14(form as EMEditButtonGroupField, obj as EditButtonGroupField?)
            2 -> EMEditDecimalField.lambda15(form as EMEditDecimalField, obj as EditTextField?)
            3 -> EMEditDurationField.lambda16(form as EMEditDurationField, obj as EditDurationField?)
            4 -> EMEditFixedListField.lambda17(form as EMEditFixedListField, obj as EditFixedListField?)
            5 -> EMEditTextField.lambda18(form as EMEditTextField, obj as EditTextField?)
            6 -> EMEditUdfDecimalWithPrefixField.lambda19(form as EMEditUdfDecimalWithPrefixField, obj as EditUdfDecimalWithPrefixField?)
            7 -> EMEditUdfDecimalWithSuffixField.lambda20(form as EMEditUdfDecimalWithSuffixField, obj as EditUdfDecimalWithSuffixField?)
            8 -> EMEditUdfNumericalWithPrefixField.lambda21(form as EMEditUdfNumericalWithPrefixField, obj as EditUdfNumericalWithPrefixField?)
            else -> EMEditUdfNumericalWithSuffixField.lambda22(form as EMEditUdfNumericalWithSuffixField, obj as EditUdfNumericalWithSuffixField?)
        }
    }
}
