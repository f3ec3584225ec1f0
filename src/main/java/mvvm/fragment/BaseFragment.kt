/*
 * Root of the fragment hierarchy, a plain androidx Fragment with no additions.
 */
package mvvm.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
