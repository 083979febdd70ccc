package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.exitpage.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tab page that lists apps with ExitSliderAdapter, built from a name list and a map of app data.
 */
public class NewAppsFragment extends Fragment {

    RecyclerView recyclerView;
    ExitSliderAdapter adapter;

    HashMap<String, String> appMap = new HashMap<>();
    ArrayList<String> appNames = new ArrayList<>();

    /**
     * When the system recreates the fragment through this constructor, onCreateView reads both
     * collections back from the arguments.
     */
    public NewAppsFragment() { }

    /**
     * The lint check is silenced for this constructor. newInstance also writes its data to the
     * arguments, so it survives recreation.
     */
    @SuppressLint("ValidFragment")
    public NewAppsFragment(HashMap<String, String> appMap, ArrayList<String> appNames) {
        this.appMap = appMap;
        this.appNames = appNames;
    }

    public static NewAppsFragment newInstance(HashMap<String, String> appMap, ArrayList<String> appNames) {

        Bundle args = new Bundle();
        args.putSerializable("appMap", appMap);
        args.putStringArrayList("appNames", appNames);

        NewAppsFragment fragment = new NewAppsFragment(appMap, appNames);
        // args holds the app data too, so a recreated fragment still has it.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            appMap = (HashMap<String, String>) getArguments().getSerializable("appMap");
            appNames = getArguments().getStringArrayList("appNames");
        }
        View rootView = inflater.inflate(R.layout.lib_exit_fargment_home, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        adapter = new ExitSliderAdapter(getActivity(), appNames, appMap);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Replaces the shared static map on every view creation, so the fragment whose view was
        // created last decides its contents.
        ExitConstants.appInfoMap = appMap;

        return rootView;
    }

}
