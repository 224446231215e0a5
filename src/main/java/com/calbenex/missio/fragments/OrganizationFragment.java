/*
 * Shows one organization with follow, join, members, projects and an updates feed, plus a composer
 * for posting text, photo or video updates. Data flows from OrganizationViewModel, which reports
 * changes to onPropertyChanged, into a shared adapterBuilder. Each change passes the builder's
 * fresh build() result to the adapter before notifyDataSetChanged, and the adapter's listener
 * sends clicks back here. onCreate sets up the services and the view model, onViewCreated then
 * creates the adapter and builder, and onViewStateRestored starts or replays the model only after
 * both exist. Captured or picked media returns through onActivityResult, which records the pending
 * path and its type for a later send.
 */
package com.calbenex.missio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.OrganizationRecyclerAdapter;
import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.commons.RequestCodes;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.ImageUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewmodel.OrganizationViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class OrganizationFragment extends AbsFragment {
    /**
     * Argument keys read in onCreate; OrganizationResultsFragment puts them as intent extras when
     * it opens this screen.
     */
    public static final String INTENT_EXTRA_ORGANIZATION_ID = "INTENT_EXTRA_ORGANIZATION_ID";
    public static final String INTENT_EXTRA_ORGANIZATION_NAME = "INTENT_EXTRA_ORGANIZATION_NAME";
    /**
     * Bundle key under which onSaveInstanceState parcels the view model and onCreate looks for it.
     */
    public static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";
    /**
     * Request codes matched in onActivityResult to tell a finished photo capture from a video
     * capture.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 9001;
    private static final int REQUEST_CODE_TAKE_VIDEO = 9002;
    private static final String TAG = OrganizationFragment.class.getName();

    /**
     * Filled by ButterKnife.bind in onCreateView from the view with id organization.
     */
    @Bind(R.id.organization)
    RecyclerView recyclerView;
    private int organizationId;
    private String organizationName;
    private OrganizationViewModel viewModel;
    /**
     * Starts empty so viewAllMembersClicked has a list before the first ORGANIZATION change
     * replaces it with the organization's users.
     */
    List<User> members = new ArrayList<>();
    private OrganizationService organizationService;
    private OrganizationRecyclerAdapter adapter;
    private UserService userService;
    /**
     * Accumulates every adapter input between changes: each handler edits it, then passes a fresh
     * build() to the adapter and calls notifyDataSetChanged. It is created in onViewCreated, so
     * any path that touches it must run after that.
     */
    private OrganizationRecyclerAdapter.OrganizationAdapterArguments.Builder adapterBuilder;
    /**
     * Null until a photo or video is taken or a picture picked; onSendMediaUpdateClicked reads it
     * without a null check.
     */
    private Update.UpdateMediaType updateMediaType = null;
    /**
     * Receives the adapter's row and composer events. Network calls are bound with
     * AppObservable.bindActivity, so their callbacks are observed on the main thread and are not
     * delivered once the activity is finishing.
     */
    private OrganizationRecyclerAdapter.OrganizationAdapterListener adapterListener = new OrganizationRecyclerAdapter.OrganizationAdapterListener() {
        @Override
        public void projectsClicked() {

        }

        @Override
        public void followClicked() {
            // On success the view model's own Organization object is marked as followed and pushed
            // back to the adapter; a failure goes to ToastErrorAction and leaves the flag
            // unchanged.
            AppObservable.bindActivity(getActivity(), organizationService.followOrganization(organizationId)).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    Organization organization = viewModel.getOrganization();
                    organization.setFollowing(true);
                    adapterBuilder.setOrganization(organization);
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                }
            }, new ToastErrorAction(getActivity()));
        }

        @Override
        public void unfollowClicked() {
            AppObservable.bindActivity(getActivity(), organizationService.unfollowOrganization(organizationId)).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    Organization organization = viewModel.getOrganization();
                    organization.setFollowing(false);
                    adapterBuilder.setOrganization(organization);
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                }
            }, new ToastErrorAction(getActivity()));
        }

        @Override
        public void joinClicked(final View v) {
            // After joining, the clicked view is hidden and viewModel.initialize() runs again, the
            // same call onViewStateRestored uses for a first load.
            AppObservable.bindActivity(getActivity(), userService.joinOrganization(organizationId)).subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    Toast.makeText(getActivity(), "You joined " + organizationName, Toast.LENGTH_SHORT).show();
                    v.setVisibility(View.GONE);
                    viewModel.initialize();
                }
            }, new ToastErrorAction(getActivity()));
        }

        @Override
        public void viewAllMembersClicked() {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), UserListFragment.class);
            Bundle bundle = new Bundle();
            // The raw cast needs members to be an ArrayList at run time; the initial value is one,
            // and after an ORGANIZATION change it is whatever getUsers returned.
            bundle.putParcelableArrayList("USERS", (ArrayList)members);
            bundle.putString("TITLE", getString(R.string.members));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void viewAllUpdatesClicked() {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), UpdateListFragment.class);
            // The type and id are passed under literal keys, so they must match the names
            // UpdateListFragment reads.
            intent.putExtra("INTENT_EXTRA_UPDATE_TYPE", UpdateListFragment.UpdateType.ORGANIZATION);
            intent.putExtra("INTENT_UPDATE_TYPE_ID", organizationId);
            startActivity(intent);
        }

        @Override
        public void viewAllProjectsClicked() {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), ProjectResultsFragment.class);
            Organization organization = viewModel.getOrganization();
            // Uses the organization the view model holds at click time, with the same run-time
            // ArrayList requirement as the members list.
            intent.putParcelableArrayListExtra("PROJECTS", (ArrayList)organization.getProjects());
            startActivity(intent);
        }

        @Override
        public void onUpdatesTakePictureClicked() {
            goToTakePhoto();
        }

        @Override
        public void onUpdatesTakeVideoClicked() {
            goToTakeVideo();
        }

        @Override
        public void onUpdatesSelectGalleryPictureClicked() {
            chooseFromGallery();
        }

        @Override
        public void onUpdatesTextChange(String message) {
            // The text is only stored in the builder, with no rebuild, so it is carried into the
            // next build() made for any other change.
            adapterBuilder.updatesText(message);
        }

        @Override
        public void onUpdatesSendMediaClicked(String filePath, boolean isVideo) {
            OrganizationFragment.this.onSendMediaUpdateClicked(filePath, isVideo);
        }

        @Override
        public void onUpdatesSendMessageClicked(String message) {
            OrganizationFragment.this.onSendTextUpdateClicked(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not retained, so on recreation the fragment is rebuilt and its state
        // comes back only through the parcelled view model.
        setRetainInstance(false);
        Bundle args = getArguments();
        // getInt gives 0 when the id is missing.
        this.organizationId = args.getInt(INTENT_EXTRA_ORGANIZATION_ID);
        this.organizationName = args.getString(INTENT_EXTRA_ORGANIZATION_NAME);

        // For id 42 the logged page name is "Organization-42 Detail".
        ServiceHolder.getLoggingService().logPageImpression("Organization-" + this.organizationId + " Detail");

        this.organizationService = ServiceHolder.getOrganizationService();
        this.userService = ServiceHolder.getUserService();
        // A saved model is reused so a recreated screen can skip a fresh load; otherwise a new one
        // is built for this id.
        if(savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSTANCE_VIEWMODEL)){
            this.viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEWMODEL);
        }
        if(this.viewModel == null) {
            this.viewModel = new OrganizationViewModel(this.organizationId);
        }

        // Context and listener are set on every creation, since a model read back from the Bundle
        // has no activity; the listener is how onPropertyChanged gets called.
        this.viewModel.setContext(this.getActivity());
        this.viewModel.setChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_organization, container, false);
        ButterKnife.bind(this, rootView);
        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // setTitle call fails.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar ab = appCompatActivity.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(organizationName);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The first arguments carry only the active user; organization and updates are added by
        // onPropertyChanged as the model reports them.
        adapter = new OrganizationRecyclerAdapter(getActivity(), adapterListener);
        recyclerView.setAdapter(adapter);
        adapterBuilder = new OrganizationRecyclerAdapter.OrganizationAdapterArguments.Builder();
        adapterBuilder.setUser(userService.getActiveUser());
        adapter.setArguments(adapterBuilder.build());
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // This runs after onViewCreated, so the adapter and builder exist when the model's changes
        // arrive. A model restored in onCreate that reports isInstantiated only replays its state
        // through notifyFullUpdate; otherwise initialize starts a first load.
        if(this.viewModel.isInstantiated()){
            this.viewModel.notifyFullUpdate();
        }
        else {
            this.viewModel.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_INSTANCE_VIEWMODEL, viewModel);
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        super.onPropertyChanged(propertyName);

        // Any other property name is ignored.
        switch (propertyName){
            case "ORGANIZATION":
                this.adapterBuilder.setOrganization(viewModel.getOrganization());
                // Keeps members in step with the organization so viewAllMembersClicked passes the
                // current users.
                members = viewModel.getOrganization().getUsers();
                adapter.setArguments(adapterBuilder.build());
                adapter.notifyDataSetChanged();
                break;
            case "LOCAL_ORG_UPDATE":
                // The pending media path is cleared before the feed is drawn again.
                this.adapterBuilder.updatesMediaPath(null);
                renderOrgUpdates();
                break;
            case "UPDATE_LIST":
               renderOrgUpdates();
               break;
        }
    }

    /**
     * Copies the model's current update list into the builder and redraws; the builder's other
     * fields stay as they were.
     */
    private void renderOrgUpdates() {
        List<Update> updates = viewModel.getUpdateList();
        adapterBuilder.setUpdates(updates);
        adapter.setArguments(adapterBuilder.build());
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the pending photo or video. The request type follows updateMediaType from the last
     * capture or pick, while path and isVideo are passed to adapter.getLocalUpdate.
     */
    private void onSendMediaUpdateClicked(String path, boolean isVideo) {
        adapter.getLocalUpdate(path, isVideo);
        Observable<Void> obs = null;
        if(this.updateMediaType.equals(Update.UpdateMediaType.PHOTO)){
            // A photo is sent as bytes read from the file; if they cannot be read, the method
            // returns before any sending state is shown.
            byte[] fileByteArray = Utils.getPictureData(path);
            if(fileByteArray == null)
                return;
            obs = viewModel.getSendUpdatePhotoRequest(fileByteArray);
        }
        else {
            obs = viewModel.getSendUpdateVideoRequest(path);
        }


        if(obs != null) {
            // isSending is set before subscribing and cleared in finallyDo, which runs after
            // completion or error, so the sending state ends either way.
            adapterBuilder.isSending(true);
            adapter.setArguments(adapterBuilder.build());
            adapter.notifyDataSetChanged();
            AppObservable.bindActivity(getActivity(), obs)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            adapterBuilder.isSending(false);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .subscribe(new Action1<Void>() {
                        // Runs only if the request emits an item; then the pending media is
                        // cleared and the model is initialized again.
                        @Override
                        public void call(Void aVoid) {
                            adapterBuilder.updatesMediaPath(null);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                            viewModel.initialize();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures are only logged, and the pending media path stays in the
                            // builder.
                            MLog.e(TAG, throwable.getMessage(), throwable);
                        }
                    });
        }

    }

    /**
     * Posts a text update. When the view model returns no request, nothing happens, including no
     * hiding of the keyboard.
     */
    private void onSendTextUpdateClicked(String message) {
        Observable<Void> obs = null;

        obs = viewModel.getSendOrganizationUpdateTextRequest(message);

        if(obs != null) {
            Utils.hideKeyboard(getActivity());
            adapterBuilder.isSending(true);
            adapter.setArguments(adapterBuilder.build());
            adapter.notifyDataSetChanged();
            AppObservable.bindActivity(getActivity(), obs)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            adapterBuilder.isSending(false);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // On an emitted result the typed text is cleared and the model is
                            // initialized again.
                            adapterBuilder.updatesText(null);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                            viewModel.initialize();
                        }
                    }, new Action1<Throwable>() {
                        // An error still clears isSending through finallyDo; the empty handler
                        // keeps RxJava from raising an error-not-implemented exception.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Opens TakePhotoFragment inside FragmentContainerActivity; the photo path comes back in
     * onActivityResult.
     */
    private void goToTakePhoto() {
        Intent i = FragmentContainerActivity.getIntent(getActivity(), TakePhotoFragment.class);
        startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
    }

    private void goToTakeVideo() {
        Intent i = FragmentContainerActivity.getIntent(getActivity(), TakeVideoFragment.class);
        // MediaStore.EXTRA_DURATION_LIMIT is in seconds, so this asks for at most 30 seconds;
        // whether the limit is honoured depends on TakeVideoFragment.
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(i, REQUEST_CODE_TAKE_VIDEO);
    }

    private void chooseFromGallery() {
        // Opens a picker over shared external images; the result returns under
        // RequestCodes.CHOOSE_FROM_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Select File"), RequestCodes.CHOOSE_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with any other request code, or one that is not RESULT_OK, changes nothing.
        switch(requestCode){
            case REQUEST_CODE_TAKE_PICTURE:
                if(Activity.RESULT_OK == resultCode){
                    // The captured photo is downsampled, and the path of the resulting file
                    // becomes the pending media when downSampleImageAsync emits.
                    String path = data.getStringExtra("INTENT_EXTRA_RESPONSE_PHOTO_PATH");
                    AppObservable.bindActivity(getActivity(),ImageUtils.downSampleImageAsync(path))
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    adapterBuilder.updatesMediaPath(file.getAbsolutePath());
                                    adapter.setArguments(adapterBuilder.build());
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    MLog.e(TAG, throwable.getMessage(), throwable);
                                }
                            });
                    // Set only for a taken photo, so a cancelled capture leaves the pending media
                    // and its type as they were.
                    this.updateMediaType = Update.UpdateMediaType.PHOTO;
                }

                break;
            case REQUEST_CODE_TAKE_VIDEO:
                if(Activity.RESULT_OK == resultCode){
                    // Videos are not downsampled; the returned path is made absolute and stored
                    // with updatesVideoPath.
                    String path = data.getStringExtra("INTENT_EXTRA_RESPONSE_VIDEO_PATH");
                    File file = new File(path);
                    adapterBuilder.updatesVideoPath(file.getAbsolutePath());
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                    this.updateMediaType = Update.UpdateMediaType.VIDEO;
                }
                break;
            case RequestCodes.CHOOSE_FROM_GALLERY:
                // Needs both a returned Intent and RESULT_OK; the picked image's file path is
                // looked up through the DATA column of its content Uri.
                if(null != data && Activity.RESULT_OK == resultCode) {
                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getActivity().getContentResolver()
                            .query(selectedImageUri, projection, null, null, null);

                    // A provider may answer with no cursor, no DATA column or no row; then no path
                    // is found and the pick is dropped.
                    String selectedImagePath = ImageUtils.getDataPath(cursor);
                    if (selectedImagePath == null) {
                        break;
                    }
                    AppObservable.bindActivity(getActivity(), ImageUtils.downSampleImageAsync(selectedImagePath))
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    adapterBuilder.updatesMediaPath(file.getAbsolutePath());
                                    adapter.setArguments(adapterBuilder.build());
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    MLog.e(TAG, throwable.getMessage(), throwable);
                                }
                            });
                    // As in the capture case, the type is set when the result arrives, not when
                    // downsampling emits.
                    this.updateMediaType = Update.UpdateMediaType.PHOTO;
                }
                break;
        }
    }
}
