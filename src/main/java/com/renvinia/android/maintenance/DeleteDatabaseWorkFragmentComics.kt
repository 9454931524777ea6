package com.renvinia.android.maintenance

import com.renvinia.android.fragment.DeleteDatabaseWorkFragment

/**
 * The comics app's database-clearing work fragment, as ImportFragmentComics names it; the clearing
 * itself is the shared one.
 */
class DeleteDatabaseWorkFragmentComics : DeleteDatabaseWorkFragment()
