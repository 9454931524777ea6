/*
 * A vertical list for editing a set of string values, starting with a single "add" row. Subclasses
 * supply the behavior through the abstract callbacks, which the rows call on taps. The add row
 * calls addRowTouched, and each ValueRow calls valueRowTouched, editSelected or removeRow.
 * Inserting and removing value rows is left to subclasses, and the LayoutTransition animates those
 * child changes. The inner row classes are non-static so they can reach the callbacks and
 * mShowEditButton.
 */
package com.renvinia.android.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueAutoComplete extends LinearLayout {

  /**
   * Created in init, so it is non-null after any constructor; setValueTitle depends on that.
   */
  protected AddRow mEmptyRow   = null;
  protected String mValueTitle = "";

  /**
   * Read only when a ValueRow is built, so changing it does not update rows that already exist.
   */
  protected boolean mShowEditButton = false;

  public ValueAutoComplete(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    init();
  }

  public ValueAutoComplete(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    init();
  }

  public ValueAutoComplete(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(LinearLayout.VERTICAL);
    init();
  }

  /**
   * Returns a new list of the current children, including the add row as well as the value rows.
   */
  public List<View> getChildren() {
    List<View> children = new ArrayList<View>();
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      children.add(view);
    }

    return children;
  }

  public String getValueTitle() {
    return mValueTitle;
  }

  /**
   * Called from every constructor; a subclass override runs before the subclass's own field
   * initializers.
   */
  public void init() {
    LayoutTransition layoutTransition = new LayoutTransition();
    setLayoutTransition(layoutTransition);

    mEmptyRow = new AddRow(getContext());
    setClipChildren(true);

    addView(mEmptyRow);
  }

  public abstract void addRowTouched();

  public abstract void editSelected(ValueRow selected);

  public abstract void removeRow(ValueRow removeRow);

  /**
   * Decides whether the remove button deletes at once or first reveals a confirm button.
   */
  public abstract boolean shouldConfirmDelete();

  public abstract void valueRowTouched(ValueRow selected);

  public void setValueTitle(String valueTitle) {
    mValueTitle = valueTitle;
    mEmptyRow.setValueTitle(valueTitle);
  }

  public class AddRow extends LinearLayout {


    protected ImageView mImageView;
    protected TextView  mTextView;

    public AddRow(Context context) {
      super(context);
      // Inflating with this row as parent attaches the layout inside it, which the lookups below
      // then search.
      inflate(getContext(), R.layout.view_multiplevalue_add_value, this);

      mImageView = (ImageView)findViewById(android.R.id.icon);
      mTextView = (TextView)findViewById(android.R.id.text1);

      setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          addRowTouched();
        }
      });
    }

    public void setValueTitle(String valueTitle) {
      mTextView.setText(valueTitle);
    }
  }

  public class ValueRow extends LinearLayout {

    TextView     mTextView;
    ImageView    mRemoveButton;
    /**
     * Flipped on each remove-button tap while confirmation is required.
     */
    boolean      mShowConfirm       = false;
    Button       mRemoveConfirmButton;
    ImageButton  mEditButton;
    private final String mValue;

    public ValueRow(Context context, final String value) {
      super(context);
      mValue = value;

      inflate(getContext(), R.layout.view_multiplevalue_valuerow, this);

      mRemoveButton = (ImageView)findViewById(android.R.id.button1);
      mTextView = (TextView)findViewById(android.R.id.text1);
      mRemoveConfirmButton = (Button)findViewById(android.R.id.button2);
      mEditButton = (ImageButton)findViewById(android.R.id.button3);

      mRemoveConfirmButton.setVisibility(View.GONE);

      mRemoveButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          // With confirmation, the first tap shows the confirm button and a second tap hides it;
          // only the confirm button removes the row.
          if (shouldConfirmDelete()) {
            mShowConfirm = !mShowConfirm;
            mRemoveConfirmButton.setVisibility(mShowConfirm ? View.VISIBLE : View.GONE);
          } else {
            removeRow(ValueRow.this);
          }
        }
      });

      mRemoveConfirmButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          removeRow(ValueRow.this);
        }
      });

      mTextView.setText(value);
      mTextView.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
          valueRowTouched(ValueRow.this);
        }
      });

      mEditButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          editSelected(ValueRow.this);
        }
      });

      // The edit button appears only when editing is enabled and the value is non-empty.
      mEditButton.setVisibility((mShowEditButton == false || TextUtils.isEmpty(value)) ? View.GONE : View.VISIBLE);
    }

    public String getValue() {
      return mValue;
    }
  }
}
