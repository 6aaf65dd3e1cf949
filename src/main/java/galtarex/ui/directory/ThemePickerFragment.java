/*
 * Shows the theme choices in a vertical list. The layout supplies a RecyclerView, and a
 * ThemeAdapter built from this fragment fills it; the adapter handles the selection and finishes
 * the activity.
 */
package galtarex.ui.directory;

import ab.galtarex.Ids;
import ab.galtarex.Layouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemePickerFragment extends Fragment {
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(Ids.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // Created only after the view exists, because its constructor reads a string array through
        // getContext(), which needs the fragment to be attached.
        ThemeAdapter adapter = new ThemeAdapter(this);
        recyclerView.setAdapter(adapter);
    }
}
