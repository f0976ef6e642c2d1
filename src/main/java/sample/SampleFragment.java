package sample;

import androidx.fragment.app.Fragment;

/** A blank page for the sample screen's tab pager. */
public class SampleFragment extends Fragment {
}
