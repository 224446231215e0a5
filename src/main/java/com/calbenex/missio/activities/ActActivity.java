package com.calbenex.missio.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.ActRecyclerAdapter;
import com.calbenex.missio.model.ActPreset;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;


/**
 * Act on the project in "PROJECT": pick one of its preset actions or describe one's own, ask for a
 * follow-up, and submit. A submitted act ends the screen with RESULT_OK.
 */
public class ActActivity extends MissioActivity implements ActRecyclerAdapter.ActAdapterListener {

    private Project project;
    private ProjectService projectService;
    private ActRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.act_title);
        project = getIntent().getParcelableExtra("PROJECT");
        projectService = ServiceHolder.getProjectService();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvAct);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActRecyclerAdapter(this, this);
        // Until the presets arrive (or if they never do) the own-action box is there on its own.
        setPresets(new ArrayList<ActPreset>());
        recyclerView.setAdapter(adapter);

        AppObservable.bindActivity(this, projectService.getActPresets(project.getId()))
                .subscribe(new Action1<List<ActPreset>>() {
                    @Override
                    public void call(List<ActPreset> actPresets) {
                        if (actPresets != null) {
                            setPresets(actPresets);
                        }
                    }
                }, new ToastErrorAction(this));
    }

    private void setPresets(List<ActPreset> actPresets) {
        adapter.setArguments(new ActRecyclerAdapter.ActAdapterArguments.Builder()
                .setProject(project).setActPresetList(actPresets).build());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitClicked() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        AppObservable.bindActivity(this, projectService.postAct(project.getId(), adapter.getSelectedActId(),
                adapter.getCustomActText(), adapter.getFollowUp()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dialog.dismiss();
                        Toast.makeText(ActActivity.this, R.string.act_thank_you, Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new DismissDialogToastAction(this, dialog));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
