/*
 * Shows a vertical list of news items fed by a VaticanNewsViewModel, which survives rotation by
 * being parceled into the saved-instance Bundle. onCreate restores or creates the model and
 * registers the fragment as its change listener, and onViewCreated builds the list and its
 * adapter. onViewStateRestored runs after onViewCreated in the fragment lifecycle, and it either
 * replays the model's state or starts it loading. Each "NEWS" event pushes the model's list into
 * the adapter, and a tap opens NewsArticlesFragment in a container activity with the whole list
 * and the tapped position.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.VaticanNewsRecyclerAdapter;
import com.calbenex.missio.model.News;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.viewmodel.VaticanNewsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VaticanNewsFragment extends AbsFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the model and onCreate looks for it.
     */
    public static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";
    /**
     * Page name sent to the logging service on each onCreate, so a recreation after rotation logs
     * the page again.
     */
    private static final String GA_VATICAN_NEWS = "Vatican News";
    private VaticanNewsViewModel viewModel;

    @Bind(R.id.no_articles_found)
    TextView noArticlesFound;

    @Bind(R.id.loading)
    ProgressBar loading;

    @Bind(R.id.rvVaticanNews)
    RecyclerView recyclerView;

    private VaticanNewsRecyclerAdapter adapter;
    /**
     * Starts empty, so a tap before the first "NEWS" event sends an empty list rather than failing
     * on null.
     */
    private List<News> newsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceHolder.getLoggingService().logPageImpression(GA_VATICAN_NEWS);

        // The fragment is not retained across configuration changes, so its model has to travel
        // through the saved-state Bundle below.
        setRetainInstance(false);

        // Recovering the old state after rotation
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSTANCE_VIEWMODEL)) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEWMODEL);
        }

        if (viewModel == null) {
            viewModel = new VaticanNewsViewModel();
        }

        // Set on both the restored and the new model, so a model rebuilt from the Bundle reports
        // to this fragment instance.
        viewModel.setContext(getActivity());
        viewModel.setChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_vatican_news, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The host activity must be an AppCompatActivity with a support action bar, or the cast or
        // the calls below fail.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.side_navigation_vatican_news);

        adapter = new VaticanNewsRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A model that already holds data only re-raises its events to fill the new views;
        // otherwise it is asked to load. The adapter built in onViewCreated exists by this point.
        if (viewModel.isInstantiated()) {
            viewModel.notifyFullUpdate();
        } else {
            viewModel.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate when the fragment is recreated.
        outState.putParcelable(SAVED_INSTANCE_VIEWMODEL, viewModel);
    }

    @Override
    public void onPropertyChanged(String property) {
        super.onPropertyChanged(property);
        // Only "NEWS" is handled; any other property name is ignored here after the superclass has
        // seen it.
        switch (property) {
            case "NEWS":
                newsList = viewModel.getNews();

                // The spinner is hidden whether or not any items arrived.
                loading.setVisibility(View.GONE);

                if (newsList.isEmpty()) {
                    noArticlesFound.setVisibility(View.VISIBLE);
                }

                adapter.setArguments(newsList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private VaticanNewsRecyclerAdapter.VaticanNewsAdapterListener adapterListener = new VaticanNewsRecyclerAdapter.VaticanNewsAdapterListener() {
        @Override
        public void onNewsItemClicked(int position) {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), NewsArticlesFragment.class);
            Bundle extra = new Bundle();
            extra.putInt("SELECTED_ARTICLE", position);

            // The extra needs an ArrayList of Parcelables, so the current items are copied into
            // one; the receiving fragment gets them along with the tapped index under
            // "SELECTED_ARTICLE".
            ArrayList<News> newsArrayList = new ArrayList<>();

            for (News aNews : newsList) {
                newsArrayList.add(aNews);
            }

            intent.putParcelableArrayListExtra("NEWS_LIST", newsArrayList);

            intent.putExtras(extra);

            startActivity(intent);
        }
    };
}
