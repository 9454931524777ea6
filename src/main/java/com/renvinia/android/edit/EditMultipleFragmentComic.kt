/*
 * Builds the screen for editing many comics at once. onCreateView turns each chosen edit option
 * into a field, wraps it in an EditFieldMarginCombo and keeps the result in activeFields.
 * getViewHierarchyFor stacks those views under a header inside a ScrollView. The save, validate
 * and unsaved-change checks then loop over the same list. Creator and character fields are
 * RecyclerView lists with drag reordering, a delete button per row and a trailing Add row. Tapping
 * Add opens a search activity whose launcher is registered in onCreate, and the result goes back
 * to the field stored in creatorFieldToPickFor or editMultipleCharacter. onCreate must therefore
 * run before onCreateView, which reads appConstants, filePathHelper and those launchers. The
 * top-level builder functions at the end map each option to the class that writes its value into a
 * Comic.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CreatorRole
import com.renvinia.android.EditCharacter
import com.renvinia.android.database.Database
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.Role
import com.renvinia.android.picklists.PickListInfoProviderComics
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.sorting.SortOptionSeriesAZ
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.edit.EditMultipleActivityComicKt.*
import com.renvinia.javamobile.android.comics.R

/**
 * Comic-specific batch edit fragment. The base class supplies editOptions, collectibleIds,
 * database, the header view, the user-defined fields and the final onCreateView. This class
 * decides which fields exist and in what order.
 */
class EditMultipleFragmentComic : EditMultipleFragment<Comic>() {
    /**
     * Empty until the end of onCreateView, so before that hasUnsavedChanges returns false and
     * invalidFields returns an empty list. The list order is both the on-screen order and the
     * order in which saveToCollectible writes fields into a comic.
     */
    private var activeFields: List<EditFieldMarginCombo<Comic>> = emptyList()

    /**
     * Starts the creator search, with the Role being added as input. It is registered in onCreate,
     * as AndroidX requires registration before the fragment is started. It is launched only from
     * the Add listener built in addFieldWithRole.
     */
    private lateinit var getNewCreatorActivityResult: ActivityResultLauncher<Role>
    /**
     * Starts the character search; each non-null result becomes a row in editMultipleCharacter. It
     * is internal rather than private, so other classes in this module can launch it through the
     * fragment.
     */
    internal lateinit var getCharacterActivityResult: ActivityResultLauncher<Int>

    /**
     * Set by a creator field's Add tap just before the search launches, and read back in the
     * result callback to build the CreatorRole. All creator fields share it, so only the most
     * recent tap's role is used.
     */
    private var roleToAdd: Role? = null
    /**
     * The creator field that receives the next creator search result. Like roleToAdd, it is
     * overwritten on each Add tap, so a result always lands in the field tapped last.
     */
    private var creatorFieldToPickFor: EditMultipleCreator? = null
    /**
     * Set in onCreateView only when the characters option is chosen. While it is null, character
     * search results are dropped by the safe call in the callback.
     */
    private var editMultipleCharacter: EditMultipleCharacters? = null

    /**
     * These three are lateinit and filled from the application instance in onCreate. Reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appConstants: AppConstants
    private lateinit var pickListInfoProvider: PickListInfoProviderComics
    private lateinit var filePathHelper: FilePathHelperComics

    /**
     * The order of this list decides the order of creator fields on screen. onCreateView walks it
     * after all fixed fields and before the characters field, adding one field per option the user
     * chose.
     */
    private val creatorEditOptions: List<EditMultipleOptionCreator> = listOf(
        editOptionWriter,
        editOptionArtist,
        editOptionCoverDesigner,
        editOptionCoverPenciler,
        editOptionCoverPainter,
        editOptionCoverInker,
        editOptionCoverColorist,
        editOptionCoverSeparator,
        editOptionPenciler,
        editOptionInker,
        editOptionColorist,
        editOptionPainter,
        editOptionLetterer,
        editOptionSeparator,
        editOptionLayouts,
        editOptionTranslator,
        editOptionPlotter,
        editOptionScripter,
        editOptionEditor,
        editOptionEditorInChief
    )

    /**
     * List field for the characters of the comics being edited. The constructor inflates its whole
     * view at once. The adapter shows one row per entry in characters plus a final Add row.
     * Subclasses only supply saveToCollectible, which charactersField does. Content counts as
     * present once at least one character has been added.
     */
    abstract inner class EditMultipleCharacters : EditMultipleField<Comic> {
        // Holder for one character row. Its views are looked up once at creation and reused every
        // time the row is rebound to a different character.
        inner class EditCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val dragHandleImageView: ImageView = view.findViewById(R.id.dragHandleImageView)
            val nameTextView: TextView = view.findViewById(R.id.nameTextView)
            val realNameTextView: TextView = view.findViewById(R.id.realNameTextView)
            val deleteImageButton: ImageButton = view.findViewById(R.id.deleteImageButton)
        }

        // Holder for the Add row that always sits after the last character. It has no data to
        // bind, so it is configured entirely in init.
        inner class AddCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val addCharacterButton: Button = view.findViewById(R.id.addCharacterButton)

            init {
                // Only forwards the tap. The listener decides how a character is picked, and the
                // picked character comes back through addCharacter.
                addCharacterButton.setOnClickListener { listener.shouldAddNewCharacter() }
                addCharacterButton.text = "Add"
            }
        }

        // Inflated once in the constructor and returned by getViewFor for every call. The field
        // therefore owns a single view that can have only one parent.
        private val rootViewGroup: ViewGroup
        // Backing list shared by the adapter, the drag callback, the delete buttons and
        // addCharacter. Adapter position i maps to characters[i] for every i below
        // characters.size.
        var characters: MutableList<EditCharacter> = mutableListOf()

        // Lets the user reorder the characters by dragging them
        private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // The Add row sits at index characters.size, which is outside characters.indices, so
            // it can be neither dragged nor dropped onto. Example: with [a, b, c], dragging row 0
            // onto row 2 removes a to give [b, c], then inserts it at 2 to give [b, c, a].
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                if (fromPosition !in characters.indices || toPosition !in characters.indices) {
                    return false
                }
                // removeAt runs first as the argument. Since toPosition is at most the old last
                // index, it is still a valid insert index for the shrunken list.
                characters.add(toPosition, characters.removeAt(fromPosition))
                // Without this notification the adapter would keep drawing rows in the old order,
                // and positions would no longer match characters.
                viewHolder.bindingAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            // The swipe directions passed to SimpleCallback are 0, so this is never reached. It
            // exists only because the callback declares it abstract.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

        // The adapter has two row kinds, character rows and the single Add row, told apart by
        // position in getItemViewType.
        private val editAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            // Example: with 2 characters, positions 0 and 1 are edit rows and position 2 is the
            // Add row.
            override fun getItemViewType(position: Int): Int {
                return if (position < characters.size) VIEWTYPE_EDIT_CHARACTER else VIEWTYPE_ADD_CHARACTER
            }

            override fun getItemCount(): Int {
                // The +1 is the Add row, so an empty list still shows exactly one row.
                return characters.size + 1
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return if (viewType == VIEWTYPE_EDIT_CHARACTER) {
                    EditCharacterViewHolder(
                        inflater.inflate(R.layout.fragment_edit_character_cell, parent, false)
                    ).apply {
                        // The position is read at click time rather than when the holder is
                        // created, because drags and deletes move holders to other positions.
                        // NO_POSITION means a layout pass is pending, and the click is ignored.
                        deleteImageButton.setOnClickListener {
                            val i = bindingAdapterPosition
                            if (i != RecyclerView.NO_POSITION) {
                                characters.removeAt(i)
                                notifyItemRemoved(i)
                                // Removing the last character turns hasContent false, and this
                                // call restores the themed empty background.
                                updateBackground()
                            }
                        }
                    }
                } else {
                    AddCharacterViewHolder(
                        inflater.inflate(R.layout.fragment_edit_add_character_cell, parent, false)
                    )
                }
            }

            // Only character rows carry data. The Add row is fully set up in its holder's init and
            // needs no binding.
            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
                if (getItemViewType(i) == VIEWTYPE_EDIT_CHARACTER) {
                    onBindEditCharacterViewHolder(
                        viewHolder as EditCharacterViewHolder,
                        characters[i]
                    )
                }
            }

            // Fills one character row from the EditCharacter at the same index. The real name is
            // shown beneath the name.
            private fun onBindEditCharacterViewHolder(
                viewHolder: EditCharacterViewHolder,
                character: EditCharacter
            ) {
                viewHolder.dragHandleImageView.visibility = if (characters.isNotEmpty()) View.VISIBLE else View.GONE
                viewHolder.nameTextView.text = character.name
                viewHolder.realNameTextView.text = character.realName
            }
        }

        private val titleTextView: TextView
        private val contentLinearLayout: LinearLayout
        private val recyclerView: RecyclerView
        private val editMessageTextView: TextView

        // Number of comics being edited. The constructor uses it to build both sentences of the
        // message.
        val numCollectibles: Int
        val context: Context
        val listener: EditMultipleCharactersListener

        // Fields are assigned before inflating, because updateBackground at the end reads context.
        // The views are looked up before the adapter and touch helper are attached to the
        // RecyclerView.
        constructor(context: Context, title: String, listener: EditMultipleCharactersListener, numCollectibles: Int) : super(title) {
            this.context = context
            this.listener = listener
            this.numCollectibles = numCollectibles

            val layoutInflater = LayoutInflater.from(context)
            // Inflated with no parent and not attached. getViewHierarchyFor later adds this view
            // to its LinearLayout with the combo's own layout params.
            rootViewGroup = layoutInflater.inflate(R.layout.edit_multiple_character, null, false) as ViewGroup
            titleTextView = rootViewGroup.findViewById(R.id.titleTextView)
            contentLinearLayout = rootViewGroup.findViewById(R.id.contentLinearLayout)
            recyclerView = rootViewGroup.findViewById(R.id.recyclerView)
            editMessageTextView = rootViewGroup.findViewById(R.id.editMessageTextView)

            titleTextView.text = title

            recyclerView.adapter = editAdapter
            val layoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager
            // Attaching the touch helper is what makes the onMove callback above receive vertical
            // drags on this list.
            itemTouchHelper.attachToRecyclerView(recyclerView)

            recyclerView.addItemDecoration(
                DividerItemDecoration(context, 1, 2)
            )

            // Builds the two-line message with two bold parts. startIndex is taken before each
            // bold part is appended, so each span covers exactly that part, leading space
            // included. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends unbolded. Example with 5
            // comics: "Use the 'Add' button to add extra characters to 5 comics." then "If you do
            // nothing, all characters will be removed from 5 comics."
            val spannableStringBuilder = SpannableStringBuilder().apply {
                append("Use the 'Add' button to")
                var startIndex = length
                append(" add extra characters")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" to $numCollectibles comics.\n")
                append("If you do nothing, all characters will be ")
                startIndex = length
                append("removed")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" from $numCollectibles comics.")
            }
            editMessageTextView.text = spannableStringBuilder

            // The list is empty at this point, so the field starts with the themed empty
            // background.
            updateBackground()
        }

        // Shows the themed background while the list is empty and clears it otherwise. Every add
        // and delete calls this, so the background always tracks hasContent.
        internal fun updateBackground() {
            if (hasContent().not()) {
                val typedValue = TypedValue()
                // Passing true resolves a theme reference down to its final value. typedValue.data
                // is then used directly as a colour int.
                context.theme.resolveAttribute(com.renvinia.R.attr.themedEditMultipleBackground, typedValue, true)
                contentLinearLayout.setBackgroundColor(typedValue.data)
            } else {
                // A resource id of 0 removes the background entirely rather than picking a
                // resource.
                contentLinearLayout.setBackgroundResource(0)
            }
        }

        // Called from the character search callback in onCreate. It appends the character, tells
        // the adapter about the inserted row, and scrolls so the new row is visible. The Add row
        // stays after it because it is always at index characters.size.
        fun addCharacter(character: EditCharacter) {
            characters.add(character)

            val index = characters.indexOf(character)
            if (index >= 0) {
                editAdapter.notifyItemInserted(index)
                recyclerView.layoutManager?.scrollToPosition(index)
            }

            updateBackground()
        }

        // The context parameter is not used. The view built in the constructor is returned as is.
        override fun getViewFor(context: Context): View {
            return rootViewGroup
        }

        // Drives both the background choice and the fragment's hasUnsavedChanges. Any added
        // character counts as a change.
        override fun hasContent(): Boolean {
            return characters.isNotEmpty()
        }

        // Nothing to check: the list holds only picked characters.
        override fun validateValue() {
        }

        // Always true, so this field never appears in the fragment's invalidFields.
        override fun valueIsValid(): Boolean {
            return true
        }

        // View type ids compared by getItemViewType and onCreateViewHolder: 0 for a character row
        // and 1 for the Add row.
        private var VIEWTYPE_EDIT_CHARACTER = 0
        private val VIEWTYPE_ADD_CHARACTER = 1
    }

    /**
     * Notified when the Add row's button is tapped in a characters field.
     */
    interface EditMultipleCharactersListener {
        fun shouldAddNewCharacter()
    }

    /**
     * Notified when the Add row's button is tapped in a creator field. addFieldWithRole supplies
     * the implementation that launches the creator search.
     */
    interface EditMultipleCreatorListener {
        fun shouldAddNewCredit()
    }

    /**
     * List field for the creators of one role, one instance per chosen creator option. It works
     * like EditMultipleCharacters, except that addCreator keeps the list sorted and the Add
     * listener is optional. The adapter and touch helper are built in the constructor, after
     * creators is initialised, because both read it. Subclasses supply saveToCollectible.
     */
    abstract inner class EditMultipleCreator : EditMultipleField<Comic> {
        /**
         * Holder for one creator row. Unlike the character row, it shows a single name, taken from
         * the CreatorRole's displayName.
         */
        inner class EditCreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val dragHandleImageView: ImageView = view.findViewById(R.id.dragHandleImageView)
            val nameTextView: TextView = view.findViewById(R.id.nameTextView)
            val deleteImageButton: ImageButton = view.findViewById(R.id.deleteImageButton)
        }

        /**
         * The Add row's holder. Its listener is read at tap time through a safe call, so a tap
         * does nothing until a listener is set. addFieldWithRole sets one right after
         * construction.
         */
        inner class AddCreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val addCreditButton: Button = view.findViewById(R.id.addCreditButton)

            init {
                addCreditButton.setOnClickListener { listener?.shouldAddNewCredit() }
                addCreditButton.text = "Add"
            }
        }

        /**
         * Null until assigned. It is read when the Add button is tapped, not when the row is
         * created, so assigning it after the constructor still takes effect.
         */
        var listener: EditMultipleCreatorListener? = null

        private val rootViewGroup: ViewGroup
        /**
         * A var because addCreator replaces it with a sorted copy. The adapter, drag callback and
         * delete handler all read the property each time rather than holding the old list, so they
         * see the replacement.
         */
        var creators: MutableList<CreatorRole>
        private val itemTouchHelper: ItemTouchHelper
        private val editAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

        private val titleTextView: TextView
        private val contentLinearLayout: LinearLayout
        private val recyclerView: RecyclerView
        private val editMessageTextView: TextView

        val numCollectibles: Int
        val context: Context

        /**
         * The field's title comes from creatorEditOption.title. creators is initialised first,
         * before the callbacks that read it are created.
         */
        constructor(
            context: Context,
            creatorEditOption: EditMultipleOptionCreator,
            numCollectibles: Int
        ) : super(creatorEditOption.title) {
            creators = mutableListOf()
            // Lets the user reorder the credits by dragging them
            itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
                // Same rules as the characters list: the trailing Add row is outside
                // creators.indices, so moves from or onto it are refused. Example: with [x, y],
                // dragging row 1 onto row 0 gives [y, x].
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val fromPosition = viewHolder.bindingAdapterPosition
                    val toPosition = target.bindingAdapterPosition
                    if (fromPosition !in creators.indices || toPosition !in creators.indices) {
                        return false
                    }
                    // Dragging changes only this in-memory order. Whatever order creators has at
                    // save time is what saveToCollectible hands to the comic.
                    creators.add(toPosition, creators.removeAt(fromPosition))
                    viewHolder.bindingAdapter?.notifyItemMoved(fromPosition, toPosition)
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }
            })
            // The adapter has one row per creator plus the Add row at position creators.size.
            editAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun getItemViewType(position: Int): Int {
                    return if (position < creators.size) VIEWTYPE_EDIT_CREDIT else VIEWTYPE_ADD_CREDIT
                }

                override fun getItemCount(): Int {
                    return creators.size + 1
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val inflater = LayoutInflater.from(parent.context)
                    return if (viewType == VIEWTYPE_EDIT_CREDIT) {
                        EditCreditViewHolder(inflater.inflate(R.layout.fragment_edit_multiple_creator_cell, parent, false)).apply {
                            // The position is read when the button is clicked, because rows shift
                            // after drags and deletes. NO_POSITION during a pending layout is
                            // ignored.
                            deleteImageButton.setOnClickListener {
                                val i: Int = bindingAdapterPosition
                                if (i != RecyclerView.NO_POSITION) {
                                    creators.removeAt(i)
                                    notifyItemRemoved(i)
                                    // Refreshes the background, so deleting the last creator
                                    // brings back the empty-state colour.
                                    updateBackground()
                                }
                            }
                        }
                    } else {
                        AddCreditViewHolder(inflater.inflate(R.layout.fragment_edit_add_credit_cell, parent, false))
                    }
                }

                // Only creator rows are bound; the Add row has no data.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
                    if (getItemViewType(i) == VIEWTYPE_EDIT_CREDIT) {
                        val creatorRole = creators[i]
                        (holder as EditCreditViewHolder).bind(creatorRole)
                    }
                }

                // Fills a creator row from the CreatorRole at that row's index.
                private fun EditCreditViewHolder.bind(creator: CreatorRole) {
                    dragHandleImageView.visibility = if (creators.isNotEmpty()) View.VISIBLE else View.GONE
                    nameTextView.text = creator.displayName
                }
            }
            // Assigned before updateBackground at the end of the constructor, which resolves the
            // theme through context.
            this.context = context
            this.numCollectibles = numCollectibles

            val layoutInflater = LayoutInflater.from(context)
            // Inflated without a parent. The fragment attaches it with the combo's layout params
            // in getViewHierarchyFor.
            rootViewGroup =
                layoutInflater.inflate(R.layout.edit_multiple_creator, null, false) as ViewGroup

            titleTextView = rootViewGroup.findViewById(R.id.titleTextView)
            contentLinearLayout = rootViewGroup.findViewById(R.id.contentLinearLayout)
            recyclerView = rootViewGroup.findViewById(R.id.recyclerView)
            editMessageTextView = rootViewGroup.findViewById(R.id.editMessageTextView)

            titleTextView.text = title
            recyclerView.adapter = editAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(
                DividerItemDecoration(context, 1, 2)
            )
            // Enables the drag callback above on this list.
            itemTouchHelper.attachToRecyclerView(recyclerView)

            // The role's plural name, lowercased to fit mid-sentence. For example, a
            // displayNamePlural of "Writers" would read "add extra writers".
            val lowerCaseCreditTitle = creatorEditOption.role.displayNamePlural.lowercase()
            // Same two-line message as the characters field, with the role's plural name in place
            // of "characters". Each bold span starts at the length captured just before its part
            // is appended.
            val spannableStringBuilder = SpannableStringBuilder().apply {
                append("Use the 'Add' button to")
                var startIndex = length
                append(" add extra $lowerCaseCreditTitle")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" to $numCollectibles comics.\n")
                append("If you do nothing, all $lowerCaseCreditTitle will be ")
                startIndex = length
                append("removed")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" from $numCollectibles comics.")
            }
            editMessageTextView.text = spannableStringBuilder

            // The list starts empty, so the themed empty background is applied.
            updateBackground()
        }

        /**
         * Uses the themed colour while there are no creators and no background otherwise. It is
         * called after every add and delete.
         */
        internal fun updateBackground() {
            if (hasContent().not()) {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.renvinia.R.attr.themedEditMultipleBackground, typedValue, true)
                contentLinearLayout.setBackgroundColor(typedValue.data)
            } else {
                contentLinearLayout.setBackgroundResource(0)
            }
        }

        /**
         * Called from the creator search callback in onCreate. The new role is appended, then the
         * whole list is replaced by CreatorRole.sort's order, so the role can land anywhere.
         * Example: [A, C] plus B sorts to [A, B, C], so indexOf gives 1, the row is inserted at 1,
         * and the list scrolls there.
         */
        fun addCreator(role: CreatorRole) {
            creators.add(role)
            creators = CreatorRole.sort(creators).toMutableList()

            val index = creators.indexOf(role)
            if (index >= 0) {
                editAdapter.notifyItemInserted(index)
                recyclerView.layoutManager?.scrollToPosition(index)
            }

            updateBackground()
        }

        /**
         * The context parameter is not used. The view inflated in the constructor is returned.
         */
        override fun getViewFor(context: Context): View {
            return rootViewGroup
        }

        /**
         * Counts as an unsaved change once any creator has been added for this role.
         */
        override fun hasContent(): Boolean {
            return creators.isNotEmpty()
        }

        /**
         * Nothing to validate; entries only come from the creator search.
         */
        override fun validateValue() {
        }

        /**
         * Always true, so creator fields never show up in invalidFields.
         */
        override fun valueIsValid(): Boolean {
            return true
        }

        /**
         * View type ids: 0 for creator rows and 1 for the Add row.
         */
        private var VIEWTYPE_EDIT_CREDIT = 0
        private val VIEWTYPE_ADD_CREDIT = 1
    }

    /**
     * Add-credit listener that also carries the creator field it belongs to. addFieldWithRole
     * subclasses it to supply shouldAddNewCredit.
     */
    abstract inner class EditMultipleCreatorsListenerLol(val field: EditMultipleCreator) : EditMultipleCreatorListener {
        abstract override fun shouldAddNewCredit()
    }

    /**
     * Builds the screen as a ScrollView holding a vertical LinearLayout: first the header, then
     * each active field's view with that field's own layout params. activeFields must already be
     * filled, which onCreateView does before delegating to super.
     */
    override fun getViewHierarchyFor(context: Context): View {
        val scrollView = ScrollView(context)

        val linearLayout = LinearLayout(context)
        scrollView.addView(linearLayout)
        linearLayout.orientation = LinearLayout.VERTICAL

        val headerView = getHeaderViewForContext(context)
        // The header gets a fixed height of 54dp, 4dp side margins, 2dp on top and 16dp below.
        // Each value is converted to pixels for the current display.
        val editMessageLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(54)).apply {
            leftMargin = CLZUtils.convertDpToPixel(4)
            rightMargin = CLZUtils.convertDpToPixel(4)
            topMargin = CLZUtils.convertDpToPixel(2)
            bottomMargin = CLZUtils.convertDpToPixel(16)
        }

        linearLayout.addView(headerView, editMessageLayoutParams)

        // Views are added in activeFields order, so the on-screen order matches the order in which
        // fields were added in onCreateView.
        for (fieldMarginCombo in activeFields) {
            linearLayout.addView(fieldMarginCombo.field.getViewFor(context), fieldMarginCombo.parameters)
        }

        // With clipToPadding off, content scrolls into the bottom padding area instead of being
        // cut at it.
        scrollView.clipToPadding = false
        // The bottom padding is computed from the initial padding plus the system-bar inset, not
        // from the current padding. Repeated inset passes therefore set the same value instead of
        // adding up.
        scrollView.doOnApplyWindowInsetsPadding { v, insets, initialPadding ->
            v.updatePadding(
                bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
        }

        return scrollView
    }

    /**
     * True when at least one active field has content. Each such field's title is logged under the
     * "Change" tag. With no active fields the result is false.
     */
    override fun hasUnsavedChanges(): Boolean {
        val modifiedFields =
            activeFields.mapNotNull { combo ->
                val field = combo.field
                if (field.hasContent()) {
                    return@mapNotNull field.title
                } else {
                    return@mapNotNull null
                }
            }

        for (activeChange in modifiedFields) {
            Log.d("Change", activeChange)
        }

        return modifiedFields.isNotEmpty()
    }

    /**
     * Returns the titles of the fields whose current value is invalid, in activeFields order. An
     * empty list means every field passed.
     */
    override fun invalidFields(): List<String> =
        activeFields.mapNotNull {
            val field = it.field
            if (field.valueIsValid()) {
                null
            } else {
                field.title
            }
        }

    /**
     * Lets every active field write its value into the given comic, in list order. A field whose
     * write depends on another field's value relies on this order.
     */
    override fun saveToCollectible(comic: Comic) {
        for (combo in activeFields) {
            combo.field.saveToCollectible(comic)
        }
    }

    /**
     * Runs each field's own validation step, in activeFields order, before invalidFields is
     * consulted.
     */
    override fun validateFields() {
        for (fieldMarginCombo in activeFields) {
            fieldMarginCombo.field.validateValue()
        }
    }

    /**
     * The dependencies are taken from the application instance before super.onCreate, so they are
     * already set while the base class runs its onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appConstants = CLZApplicationComics.getInstance().appConstants
        database = CLZApplicationComics.getInstance().database
        filePathHelper = CLZApplicationComics.getInstance().filePathHelper
        pickListInfoProvider = CLZApplicationComics.getInstance().pickListInfoProvider

        super.onCreate(savedInstanceState)

        // A null result, as from a cancelled search, adds nothing. So does a missing roleToAdd. A
        // null displayName becomes an empty string. The role comes from the fragment-wide
        // roleToAdd, not from the result.
        getNewCreatorActivityResult = registerForActivityResult(
            SearchCreatorActivity.Contract()
        ) { result ->
            if (result != null) {
                val roleToAdd = this.roleToAdd
                if (roleToAdd != null) {
                    val role = CreatorRole(result.displayName ?: "", result.sortName, result.coreId, roleToAdd, 0)
                    creatorFieldToPickFor?.addCreator(role)
                }
            }
        }

        getCharacterActivityResult = registerForActivityResult(
            SearchCharacterActivity.Contract()
        ) { result ->
            if (result != null) {
                // The result's fields go into EditCharacter's constructor in its parameter order:
                // real name, sort name, core id, name. When no characters field exists,
                // editMultipleCharacter is null and the character is dropped.
                val ec = EditCharacter(result.realName, result.sortName, result.coreId, result.name)
                editMultipleCharacter?.addCharacter(ec)
            }
        }
    }

    /**
     * Comics in this screen are always ordered by series, A to Z.
     */
    override val sortOptionForSorting: SortOptionSeriesAZ = SortOptionProviderComics.SERIES_AZ

    /**
     * Creates one field for every option in editOptions, in a fixed order. The fixed fields come
     * first, then one creator field per chosen role, then characters, then the user-defined
     * fields. activeFields is assigned before super.onCreateView runs, so anything that reads it
     * during that call sees the full list.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context

        EditMultipleContext(
            appConstants,
            database,
            pickListInfoProvider
        )

        // Fields are collected locally and published to activeFields in one assignment at the end.
        val list = mutableListOf<EditFieldMarginCombo<Comic>>()

        // Each block below follows the same pattern: skip unless the option is chosen, otherwise
        // build the field and wrap it with the combo's default layout params. Lookup fields get a
        // listener bound to their pick list.
        if (editOptions.contains(editOptionSeries)) {
            list.add(
                EditFieldMarginCombo(
                    seriesField(
                        context,
                        editOptionSeries.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.seriesPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionIssueNumber)) {
            list.add(
                EditFieldMarginCombo(
                    issueNumberField(
                        context,
                        editOptionIssueNumber.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionVariant)) {
            list.add(
                EditFieldMarginCombo(
                    variantField(
                        context,
                        editOptionVariant.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionVariantDescription)) {
            list.add(
                EditFieldMarginCombo(
                    variantDescriptionField(
                        context,
                        editOptionVariantDescription.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.editionPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionCrossover)) {
            list.add(
                EditFieldMarginCombo(
                    crossoverField(
                        context,
                        editOptionCrossover.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.crossoverPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionStoryArc)) {
            list.add(
                EditFieldMarginCombo(
                    storyArcField(
                        context,
                        editOptionStoryArc.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.storyArcPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionTitle)) {
            list.add(
                EditFieldMarginCombo(
                    titleField(
                        context,
                        editOptionTitle.title
                    )
                )
            )
        }
        // Date, grade, slab label and page quality fields need a back-reference to the field in
        // their listener. So the field is built first, and its listener is created and assigned
        // afterwards.
        if (editOptions.contains(editOptionCoverDate)) {
            val f: EditMultipleCoverDate =
                coverDateField(
                    context,
                    editOptionCoverDate.title
                )
            f.listener = coverDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionReleaseDate)) {
            val f: EditMultipleReleaseDate =
                releaseDateField(
                    context,
                    editOptionReleaseDate.title
                )
            f.listener = releaseDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionPublisher)) {
            list.add(
                EditFieldMarginCombo(
                    publisherField(
                        context,
                        editOptionPublisher.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.publisherPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionImprint)) {
            list.add(
                EditFieldMarginCombo(
                    imprintField(
                        context,
                        editOptionImprint.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.imprintPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionBarcode)) {
            list.add(
                EditFieldMarginCombo(
                    barcodeField(
                        context,
                        editOptionBarcode.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionFormat)) {
            list.add(
                EditFieldMarginCombo(
                    formatField(
                        context,
                        editOptionFormat.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.formatPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionSeriesGroup)) {
            list.add(
                EditFieldMarginCombo(
                    seriesGroupField(
                        context,
                        editOptionSeriesGroup.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.seriesGroupPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionAge)) {
            list.add(
                EditFieldMarginCombo(
                    ageField(
                        context,
                        editOptionAge.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.agePickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionGenre)) {
            // Multi-value lookups also get the number of comics being edited and the lowercased
            // plural collectible name, for text that mentions how many items change.
            list.add(
                EditFieldMarginCombo(
                    genreField(
                        context,
                        editOptionGenre.title,
                        collectibleIds.size(),
                        appConstants.collectibleNamePlural.lowercase(),
                        MultipleLookUpItemFieldListener(PickListInfoProviderComics.genrePickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionNumberOfPages)) {
            list.add(
                EditFieldMarginCombo(
                    numberOfPagesField(
                        context,
                        editOptionNumberOfPages.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionCountry)) {
            list.add(
                EditFieldMarginCombo(
                    countryField(
                        context,
                        editOptionCountry.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.countryPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionLanguage)) {
            list.add(
                EditFieldMarginCombo(
                    languageField(
                        context,
                        editOptionLanguage.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.languagePickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionPlot)) {
            list.add(
                EditFieldMarginCombo(
                    plotField(
                        context,
                        editOptionPlot.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionIndex)) {
            list.add(
                EditFieldMarginCombo(
                    indexField(
                        context,
                        editOptionIndex.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionCollectionStatus)) {
            list.add(
                EditFieldMarginCombo(
                    collectionStatusField(
                        context,
                        editOptionCollectionStatus.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionMyRating)) {
            list.add(
                EditFieldMarginCombo(
                    myRatingField(
                        context,
                        editOptionMyRating.title
                    )
                )
            )
        }
        // Read-it gets explicit params: 54dp high, 4dp side margins, 2dp above and below. The
        // header, by contrast, gets 16dp below.
        if (editOptions.contains(editOptionReadIt)) {
            list.add(
                EditFieldMarginCombo(
                    readItField(
                        context,
                        editOptionReadIt.title
                    ), LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(54)
                    ).apply {
                        leftMargin = CLZUtils.convertDpToPixel(4)
                        rightMargin = CLZUtils.convertDpToPixel(4)
                        topMargin = CLZUtils.convertDpToPixel(2)
                        bottomMargin = CLZUtils.convertDpToPixel(2)
                    }
                )
            )
        }
        if (editOptions.contains(editOptionReadDate)) {
            val f: EditMultipleReadDate =
                readDateField(
                    context,
                    editOptionReadDate.title
                )
            f.listener = readDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionOwner)) {
            list.add(
                EditFieldMarginCombo(
                    ownerField(
                        context, editOptionOwner.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.ownerPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionQuantity)) {
            list.add(
                EditFieldMarginCombo(
                    quantityField(
                        context,
                        editOptionQuantity.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionStorageBox)) {
            list.add(
                EditFieldMarginCombo(
                    storageBoxField(
                        context,
                        editOptionStorageBox.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.storageBoxPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionTag)) {
            list.add(
                EditFieldMarginCombo(
                    tagField(
                        context,
                        editOptionTag.title,
                        collectibleIds.size(),
                        appConstants.collectibleNamePlural.lowercase(),
                        MultipleLookUpItemFieldListener(PickListInfoProviderComics.tagPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionNotes)) {
            list.add(
                EditFieldMarginCombo(
                    notesField(
                        context,
                        editOptionNotes.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionGrade)) {
            val f: EditMultipleGrade =
                gradeField(
                    context,
                    editOptionGrade.title
                )
            f.listener = gradeListener(this, f)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionValue)) {
            list.add(
                EditFieldMarginCombo(
                    valueField(
                        context,
                        editOptionValue.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionGraderNotes)) {
            list.add(
                EditFieldMarginCombo(
                    graderNotesField(
                        context,
                        editOptionGraderNotes.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionGradingCompany)) {
            list.add(
                EditFieldMarginCombo(
                    gradingCompanyField(
                        context,
                        editOptionGradingCompany.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.gradingCompanyPickListInfo)
                    )
                )
            )
        }
        // Raw/slabbed offers exactly these two fixed choices.
        if (editOptions.contains(editOptionRawSlabbed)) {
            val items =
                listOf(
                    "Raw",
                    "Slabbed"
                )
            list.add(
                EditFieldMarginCombo(
                    rawSlabbedField(
                        context,
                        editOptionRawSlabbed.title,
                        items
                    )
                )
            )
        }
        // The choices are the display names of every Key in Key.getOrderedKeys order. The default
        // key's display name is passed as the initial choice.
        if (editOptions.contains(editOptionKeyComic)) {
            val items = Key.getOrderedKeys().map { key -> key.displayName }
            val f: EditMultipleKeyComic =
                keyComicField(
                    context,
                    editOptionKeyComic.title,
                    items,
                    Key.getDefaultKey().displayName
                )
            list.add(
                EditFieldMarginCombo(
                    f, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(54)
                    ).apply {
                        leftMargin = CLZUtils.convertDpToPixel(4)
                        rightMargin = CLZUtils.convertDpToPixel(4)
                        topMargin = CLZUtils.convertDpToPixel(2)
                        bottomMargin = CLZUtils.convertDpToPixel(2)
                    }
                )
            )
        }
        if (editOptions.contains(editOptionKeyReason)) {
            list.add(
                EditFieldMarginCombo(
                    keyReasonField(
                        context,
                        editOptionKeyReason.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionSignedBy)) {
            list.add(
                EditFieldMarginCombo(
                    signedByField(
                        context,
                        editOptionSignedBy.title,
                        collectibleIds.size(),
                        appConstants.collectibleNamePlural.lowercase(),
                        MultipleLookUpItemFieldListener(PickListInfoProviderComics.signedByPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionCoverPrice)) {
            list.add(
                EditFieldMarginCombo(
                    coverPriceField(
                        context,
                        editOptionCoverPrice.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionPurchasePrice)) {
            list.add(
                EditFieldMarginCombo(
                    purchasePriceField(
                        context,
                        editOptionPurchasePrice.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionStore)) {
            list.add(
                EditFieldMarginCombo(
                    storeField(
                        context,
                        editOptionStore.title,
                        LookUpItemFieldListener(PickListInfoProviderComics.storePickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionPurchaseDate)) {
            val f: EditMultiplePurchaseDate =
                purchaseDateField(
                    context,
                    editOptionPurchaseDate.title
                )
            f.listener = purchaseDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionPriceSold)) {
            list.add(
                EditFieldMarginCombo(
                    priceSoldField(
                        context,
                        editOptionPriceSold.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionSlabCertificationNumber)) {
            list.add(
                EditFieldMarginCombo(
                    slabCertificationNumberField(
                        context,
                        editOptionSlabCertificationNumber.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionLastBaggedDate)) {
            val f: EditMultipleLastBaggedDate =
                lastBaggedDateField(
                    context,
                    editOptionLastBaggedDate.title
                )
            f.listener = lastBaggedDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionSoldDate)) {
            val f: EditMultipleSoldDate =
                soldDateField(
                    context,
                    editOptionSoldDate.title
                )
            f.listener = soldDateListener(f, this)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionSubtitle)) {
            list.add(
                EditFieldMarginCombo(
                    subtitleField(
                        context,
                        editOptionSubtitle.title
                    )
                )
            )
        }
        if (editOptions.contains(editOptionKeyCategories)) {
            list.add(
                EditFieldMarginCombo(
                    keyCategoriesField(
                        context,
                        editOptionKeyCategories.title,
                        collectibleIds.size(),
                        appConstants.collectibleNamePlural.lowercase(),
                        MultipleLookUpItemFieldListener(PickListInfoProviderComics.keyCategoryPickListInfo)
                    )
                )
            )
        }
        if (editOptions.contains(editOptionFrontCover)) {
            list.add(EditFieldMarginCombo(frontCoverField(context)))
        }
        if (editOptions.contains(editOptionBackCover)) {
            list.add(EditFieldMarginCombo(backCoverField(context)))
        }
        if (editOptions.contains(editOptionSlabLabel)) {
            val f: EditMultipleSlabLabel =
                slabLabelField(
                    context,
                    editOptionSlabLabel.title
                )
            f.listener = slabLabelListener(this, f)
            list.add(EditFieldMarginCombo(f))
        }
        if (editOptions.contains(editOptionPageQuality)) {
            val f: EditMultiplePageQualityComic =
                pageQualityField(
                    context,
                    editOptionPageQuality.title
                )
            f.listener = pageQualityListener(this, f)
            list.add(EditFieldMarginCombo(f))
        }
        // Custom label needs the fragment and filePathHelper as well as the context, unlike the
        // other fields.
        if (editOptions.contains(editOptionCustomLabel)) {
            val f: EditMultipleCustomLabel =
                customLabelField(
                    context,
                    this,
                    filePathHelper,
                    editOptionCustomLabel.title
                )
            list.add(EditFieldMarginCombo(f))
        }

        // One creator field per chosen role, in creatorEditOptions order. Each one gets the number
        // of comics being edited for its message.
        for (creatorOption in creatorEditOptions) {
            if (editOptions.contains(creatorOption)) {
                addFieldWithRole(creatorOption, list, context, collectibleIds.size())
            }
        }

        // The field is also kept in editMultipleCharacter, because the character search callback
        // in onCreate delivers results there.
        if (editOptions.contains(editOptionCharacters)) {
            val f: EditMultipleCharacters =
                charactersField(
                    this, context, charactersListener(this),
                    editOptionCharacters.title, collectibleIds.size()
                )
            editMultipleCharacter = f
            list.add(EditFieldMarginCombo(f))
        }

        // User-defined fields come from the base class and are always placed last.
        list.addAll(getUdfFields())

        activeFields = list
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    /**
     * Builds the creator field for one role, gives it an Add listener and appends it to list. Both
     * anonymous objects capture role, so each field saves and searches for its own role.
     */
    private fun addFieldWithRole(
        role: EditMultipleOptionCreator, list: MutableList<EditFieldMarginCombo<Comic>>,
        context: Context, count: Int
    ) {
        val field: EditMultipleCreator = object : EditMultipleCreator(context, role, count) {
            override fun saveToCollectible(collectible: Comic) {
                // An empty list means "clear this role": every creator with role.role is removed
                // from the comic. Otherwise the field's creators are passed to addCreators in
                // their current order.
                if (creators.isEmpty()) {
                    collectible.removeCreatorsWithRole(role.role)
                } else {
                    collectible.addCreators(creators)
                }
                // Set on every save through this field, whether creators were removed or added.
                collectible.hasCustomCreators = true
            }
        }
        // The listener stores the role and this field in fragment-wide state before launching. The
        // search result is then routed back by the callback in onCreate, which reads that state.
        field.listener = object : EditMultipleCreatorsListenerLol(field) {
            override fun shouldAddNewCredit() {
                roleToAdd = role.role
                creatorFieldToPickFor = field
                getNewCreatorActivityResult.launch(role.role)
            }
        }
        list.add(EditFieldMarginCombo(field))
    }

    /**
     * Tag strings for the picker fragments, one per picker kind.
     */
    companion object {
        const val FRAGMENT_TAG_GRADE_PICKER = "FRAGMENT_TAG_GRADE_PICKER"
        const val FRAGMENT_TAG_CUSTOM_LABEL_PICKER = "FRAGMENT_TAG_CUSTOM_LABEL_PICKER"
        const val FRAGMENT_TAG_PAGE_QUALITY_PICKER = "FRAGMENT_TAG_PAGE_QUALITY_PICKER"
        const val FRAGMENT_TAG_SLAB_LABEL_PICKER = "FRAGMENT_TAG_SLAB_LABEL_PICKER"
    }
}

/*
 * The field builders EditMultipleFragmentComic.onCreateView calls, one per edit option. Each builds
 * the field class that writes that option's value into a comic, and each *Listener builder the
 * listener that opens the field's picker.
 */

internal typealias EditMultipleCoverDate = EditMultipleFragmentComicOnCreateViewDateView1
/**
 * Aliases give readable names to field classes. onCreateView uses them as the declared types of
 * the locals it builds those fields into.
 */
internal typealias EditMultipleReleaseDate = EditMultipleFragmentComicOnCreateViewDateView2
internal typealias EditMultipleReadDate = EditMultipleFragmentComicOnCreateViewDateView3
internal typealias EditMultiplePurchaseDate = EditMultipleFragmentComicOnCreateViewDateView4
internal typealias EditMultipleLastBaggedDate = EditMultipleFragmentComicOnCreateViewDateView5
internal typealias EditMultipleSoldDate = EditMultipleFragmentComicOnCreateViewDateView6
internal typealias EditMultipleGrade = EditMultipleFragmentComicOnCreateViewGradeEdit1
internal typealias EditMultipleKeyComic = EditMultipleFragmentComicOnCreateView37
internal typealias EditMultipleSlabLabel = EditMultipleFragmentComicOnCreateViewSlabLabelEdit1
internal typealias EditMultiplePageQualityComic = EditMultipleFragmentComicOnCreateViewPageQualityEdit1
internal typealias EditMultipleCustomLabel = EditMultipleFragmentComicOnCreateViewCustomLabelEdit1

/**
 * Short names for the base fragment's inner listener classes, used only in the builder signatures
 * below.
 */
private typealias LookUpListener = EditMultipleFragment<Comic>.LookUpItemFieldListener
private typealias MultipleLookUpListener = EditMultipleFragment<Comic>.MultipleLookUpItemFieldListener

/**
 * Each builder is a single constructor call that forwards its arguments unchanged. Lookup builders
 * also take the listener tied to that option's pick list.
 */
internal fun seriesField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicSeriesLookUpItem(context, title, listener)
internal fun issueNumberField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView2(context, title)
internal fun variantField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView3(context, title)
internal fun variantDescriptionField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView4(context, title, listener)
internal fun crossoverField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView5(context, title, listener)
internal fun storyArcField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView6(context, title, listener)
internal fun titleField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView7(context, title)
internal fun coverDateField(context: Context, title: String) = EditMultipleCoverDate(context, title)
/**
 * Date listener builders take the field first and the fragment second.
 */
internal fun coverDateListener(field: EditMultipleCoverDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView8(field, fragment)
internal fun releaseDateField(context: Context, title: String) = EditMultipleReleaseDate(context, title)
internal fun releaseDateListener(field: EditMultipleReleaseDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView9(field, fragment)
internal fun publisherField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicPublisherLookUpItem(context, title, listener)
internal fun imprintField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicImprintLookUpItem(context, title, listener)
internal fun barcodeField(context: Context, title: String) = EditMultipleFragmentComicBarcodeTextField(context, title)
internal fun formatField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicFormatLookUpItem(context, title, listener)
internal fun seriesGroupField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicSeriesGroupLookUpItem(context, title, listener)
internal fun ageField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicAgeLookUpItem(context, title, listener)
/**
 * Multi-value builders pass the comic count and the lowercased plural name through to the field
 * class.
 */
internal fun genreField(context: Context, title: String, count: Int, collectibleNamePlural: String, listener: MultipleLookUpListener) =
    EditMultipleFragmentComicGenresLookUpItem(context, title, count, collectibleNamePlural, listener)
internal fun numberOfPagesField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView17(context, title)
internal fun countryField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView18(context, title, listener)
internal fun languageField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView19(context, title, listener)
internal fun plotField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView20(context, title)
internal fun indexField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView21(context, title)
internal fun collectionStatusField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView22(context, title)
internal fun myRatingField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView23(context, title)
internal fun readItField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView24(context, title)
internal fun readDateField(context: Context, title: String) = EditMultipleReadDate(context, title)
internal fun readDateListener(field: EditMultipleReadDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView26(field, fragment)
internal fun ownerField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView27(context, title, listener)
internal fun quantityField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView28(context, title)
internal fun storageBoxField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView29(context, title, listener)
internal fun tagField(context: Context, title: String, count: Int, collectibleNamePlural: String, listener: MultipleLookUpListener) =
    EditMultipleFragmentComicOnCreateView30(context, title, count, collectibleNamePlural, listener)
internal fun notesField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView31(context, title)
internal fun gradeField(context: Context, title: String) = EditMultipleGrade(context, title)
/**
 * Grade, slab label and page quality listener builders take the fragment first and the field
 * second, the reverse of the date listener builders.
 */
internal fun gradeListener(fragment: EditMultipleFragmentComic, field: EditMultipleGrade) = EditMultipleFragmentComicOnCreateView32(fragment, field)
internal fun valueField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView33(context, title)
internal fun graderNotesField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView34(context, title)
internal fun gradingCompanyField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView35(context, title, listener)
/**
 * The items list is passed through as given: here, the two raw/slabbed labels from onCreateView.
 */
internal fun rawSlabbedField(context: Context, title: String, items: List<String>) = EditMultipleFragmentComicOnCreateView36(context, title, items)
/**
 * Receives the ordered key display names and the default key's display name, built in
 * onCreateView.
 */
internal fun keyComicField(context: Context, title: String, items: List<String>, defaultItem: String) = EditMultipleKeyComic(context, title, items, defaultItem)
internal fun keyReasonField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView40(context, title)
internal fun signedByField(context: Context, title: String, count: Int, collectibleNamePlural: String, listener: MultipleLookUpListener) =
    EditMultipleFragmentComicOnCreateView41(context, title, count, collectibleNamePlural, listener)
internal fun coverPriceField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView42(context, title)
internal fun purchasePriceField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView43(context, title)
internal fun storeField(context: Context, title: String, listener: LookUpListener) = EditMultipleFragmentComicOnCreateView44(context, title, listener)
internal fun purchaseDateField(context: Context, title: String) = EditMultiplePurchaseDate(context, title)
internal fun purchaseDateListener(field: EditMultiplePurchaseDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView45(field, fragment)
internal fun priceSoldField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView46(context, title)
internal fun slabCertificationNumberField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView47(context, title)
internal fun lastBaggedDateField(context: Context, title: String) = EditMultipleLastBaggedDate(context, title)
internal fun lastBaggedDateListener(field: EditMultipleLastBaggedDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView48(field, fragment)
internal fun soldDateField(context: Context, title: String) = EditMultipleSoldDate(context, title)
internal fun soldDateListener(field: EditMultipleSoldDate, fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateView49(field, fragment)
internal fun subtitleField(context: Context, title: String) = EditMultipleFragmentComicOnCreateView50(context, title)
internal fun keyCategoriesField(context: Context, title: String, count: Int, collectibleNamePlural: String, listener: MultipleLookUpListener) =
    EditMultipleFragmentComicOnCreateView51(context, title, count, collectibleNamePlural, listener)
/**
 * Front and back cover builders take only a context; no title is passed.
 */
internal fun frontCoverField(context: Context) = EditMultipleFragmentComicOnCreateView52(context)
internal fun backCoverField(context: Context) = EditMultipleFragmentComicOnCreateView53(context)
internal fun slabLabelField(context: Context, title: String) = EditMultipleSlabLabel(context, title)
internal fun slabLabelListener(fragment: EditMultipleFragmentComic, field: EditMultipleSlabLabel) = EditMultipleFragmentComicOnCreateView54(fragment, field)
internal fun pageQualityField(context: Context, title: String) = EditMultiplePageQualityComic(context, title)
internal fun pageQualityListener(fragment: EditMultipleFragmentComic, field: EditMultiplePageQualityComic) = EditMultipleFragmentComicOnCreateView55(fragment, field)
internal fun customLabelField(context: Context, fragment: EditMultipleFragmentComic, filePathHelper: FilePathHelperComics, title: String) =
    EditMultipleCustomLabel(context, fragment, filePathHelper, title)
/**
 * Builds the Add listener for the characters field from the fragment alone. onCreateView passes
 * its result straight into charactersField.
 */
internal fun charactersListener(fragment: EditMultipleFragmentComic) = EditMultipleFragmentComicOnCreateViewListener1(fragment)
/**
 * Takes the fragment first, then the context, the listener, the title and the count of comics
 * being edited.
 */
internal fun charactersField(fragment: EditMultipleFragmentComic, context: Context, listener: EditMultipleFragmentComicOnCreateViewListener1, title: String, count: Int) =
    EditMultipleFragmentComicOnCreateView56(fragment, context, listener, title, count)

/** Slab label field of the edit-several screen: writes the picked label into each comic. */
internal class EditMultipleFragmentComicOnCreateViewSlabLabelEdit1(context: Context, fieldName: String) : EMEditSlabLabelView<Comic>(context, fieldName) {
  // Assigns the field's current slabLabel to every comic this is called for, replacing whatever
  // label each comic had.
  override fun saveToCollectible(collectible: Comic) {
    collectible.slabLabel = slabLabel
  }
}

/** Page quality field of the edit-several screen: writes the picked page quality into each comic. */
internal class EditMultipleFragmentComicOnCreateViewPageQualityEdit1(context: Context, fieldName: String) : EMEditPageQualityView<Comic>(context, fieldName) {
  /**
   * Assigns the field's current pageQuality to every comic this is called for, replacing each
   * comic's previous value.
   */
  override fun saveToCollectible(collectible: Comic) {
    collectible.pageQuality = pageQuality
  }
}
