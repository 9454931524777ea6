package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvinia.databinding.FragmentIndeterminateLoadingBinding

/**
 * Loading overlay that a screen lays over its content while it waits; it holds no state of its
 * own.
 */
class IndeterminateLoadingFragment : Fragment() {

    /**
     * Inflated without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentIndeterminateLoadingBinding.inflate(inflater, container, false).root
    }
}
