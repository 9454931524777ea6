/*
 * Lists contributor credit roles, each with a numeric id, a label, a string identifier and a
 * plural label, and exposes them as pickable items through IPickItem with the id as identifier and
 * the label as title. The companion groups roles into artist and writer sets and builds two hash
 * lookups in its init block, one by string identifier and one by constant name. It also offers the
 * roles in declaration order, with and without the three user roles.
 */
package com.renvinia.android.enums

import com.renvinia.android.fragment.IPickItem

enum class Role(val roleID: Int, val displayName: String, val roleIdentifier: String, val displayNamePlural: String) : IPickItem {
  WRITER(1, "Writer", "dfWriter", "Writers"),
  ARTIST(2, "Artist", "dfArtist", "Artists"),

  /**
   * Declaration order is not id order: the cover roles (ids 12 to 17) come before PENCILER (id 3),
   * and ORDERED keeps this declaration order.
   */
  COVERDESIGNER(12, "Cover Artist", "dfCoverDesigner", "Cover Artists"),
  COVERPENCILER(13, "Cover Penciler", "dfCoverPenciler", "Cover Pencilers"),
  COVERPAINTER(14, "Cover Painter", "dfCoverPainter", "Cover Painters"),
  COVERINKER(15, "Cover Inker", "dfCoverInker", "Cover Inkers"),
  COVERCOLORIST(16, "Cover Colorist", "dfCoverColorist", "Cover Colorists"),
  COVERSEPARATOR(17, "Cover Separator", "dfCoverSeparator", "Cover Separators"),

  PENCILER(3, "Penciler", "dfPenciler", "Pencilers"),
  INKER(4, "Inker", "dfInker", "Inkers"),
  COLORIST(5, "Colorist", "dfColorist", "Colorists"),
  PAINTER(10, "Painter", "dfPainter", "Painters"),
  LETTERER(6, "Letterer", "dfLetterer", "Letterers"),
  SEPARATOR(11, "Separator", "dfSeparator", "Separators"),
  LAYOUTS(9, "Layouts", "dfLayouts", "Layouts"),
  TRANSLATOR(18, "Translator", "dfTranslator", "Translators"),

  PLOTTER(7, "Plotter", "dfPlotter", "Plotters"),
  SCRIPTER(8, "Scripter", "dfScripter", "Scripters"),
  EDITOR(19, "Editor", "dfEditor", "Editors"),
  EDITORINCHIEF(20, "Editor In Chief", "dfEditorInChief", "Editors in Chief"),

  USERROLE1(21, "User Role 1", "dfUserRole1", "User Role 1"),
  USERROLE2(22, "User Role 2", "dfUserRole2", "User Role 2"),
  USERROLE3(23, "User Role 3", "dfUserRole3", "User Role 3");

  /**
   * The picker identifier is the numeric id as text, so COVERPAINTER gives "14" rather than
   * "dfCoverPainter".
   */
  override val identifier get() = roleID.toString()

  override val title get() = displayName

  companion object {
    /**
     * WRITER, PLOTTER, SCRIPTER, TRANSLATOR, EDITOR, EDITORINCHIEF and the user roles are in
     * neither artist list; TRANSLATOR, PLOTTER and SCRIPTER are writer roles.
     */
    val ARTIST_ROLES = listOf(ARTIST, COVERDESIGNER, COVERPENCILER, COVERPAINTER, COVERINKER, COVERCOLORIST,
                              COVERSEPARATOR, PENCILER, INKER, COLORIST, PAINTER, SEPARATOR, LAYOUTS, LETTERER)

    val WRITER_ROLES = listOf(WRITER, SCRIPTER, PLOTTER, TRANSLATOR)

    /**
     * Both maps stay empty until the init block below fills them.
     */
    private val ROLEIDENTIFIER_ROLE_MAP: MutableMap<String, Role> = HashMap()
    private val ENUMNAME_ROLE_MAP: MutableMap<String, Role> = HashMap()

    @JvmStatic
    fun roleForRoleIdentifier(roleIdentifier: String?): Role? {
      // Empty strings return null before the lookup; otherwise an exact, case-sensitive match, so
      // "dfInker" gives INKER and "dfinker" gives null.
      return roleIdentifier?.let { if (it.isEmpty()) null else ROLEIDENTIFIER_ROLE_MAP[it] }
    }

    @JvmStatic
    fun roleForEnumName(name: String?): Role? {
      return name?.let { if (it.isEmpty()) null else ENUMNAME_ROLE_MAP[it] }
    }

    val ORDERED: List<Role> = values().toList()

    /**
     * Drops ids 21 to 23 and keeps the rest in declaration order.
     */
    val ORDERED_WITHOUT_USER_ROLES: List<Role> = ORDERED.filter { it != USERROLE1 && it != USERROLE2 && it != USERROLE3 }

    /**
     * Property initializers and init blocks run top to bottom, so the maps have to be declared
     * above this block.
     */
    init {
      for (role in values()) {
        ROLEIDENTIFIER_ROLE_MAP[role.roleIdentifier] = role
        ENUMNAME_ROLE_MAP[role.name] = role
      }
    }
  }
}
