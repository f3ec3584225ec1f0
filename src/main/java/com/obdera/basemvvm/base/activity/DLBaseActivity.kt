package com.obdera.basemvvm.base.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the MVVM pages: an AppCompatActivity, so its subclasses have the support fragment
 * manager and action bar, ViewModelProvider(this) and registerForActivityResult.
 */
open class DLBaseActivity : AppCompatActivity()
