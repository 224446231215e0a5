/*
 * Shows one project's details and its list of updates in a RecyclerView, and lets the user follow
 * it, share it, give to it, support it, act on it or post text, photo and video updates. The
 * parcelable view model holds the project state, survives re-creation through the saved-instance
 * bundle, and reports changes to onPropertyChanged. Every view change goes through one pattern:
 * set a field on adapterBuilder, build, hand the result to the adapter and notify it. Adapter taps
 * go to the listener, which starts activities for result, and onActivityResult routes each request
 * code to staging media or refreshing data. Calls depend on lifecycle order: onCreate makes the
 * view model, onViewCreated makes the adapter and builder, and onViewStateRestored then loads or
 * replays data.
 */
package com.calbenex.missio.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.ActActivity;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.activities.SupportActivity;
import com.calbenex.missio.activities.ThankYouShareActivity;
import com.calbenex.missio.adapters.ProjectDetailsRecyclerAdapter;
import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.commons.RequestCodes;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.rx.StandardActions;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.util.ImageUtils;
import com.calbenex.missio.util.Utils;
import com.calbenex.missio.viewmodel.ProjectDetailsViewModel;

import java.io.File;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Displays a Project Details.
 */
public class ProjectDetailsFragment extends AbsFragment {

    /**
     * Used as the log tag and as the prefix of the missing-argument exception message.
     */
    private static final String TAG = ProjectDetailsFragment.class.getSimpleName();
    private static final String SAVED_INSTANCE_VIEW_MODEL = "SAVED_INSTANCE_VIEW_MODEL";

    /**
     * Arguments key for a parcelable Project. Either this key or EXTRA_PROJECT_ID must be in the
     * arguments unless a view model is restored, or onViewStateRestored throws.
     */
    public static final String EXTRA_PROJECT = "EXTRA_PROJECT";
    public static final String EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID";

    /**
     * These request codes are kept distinct so the switch in onActivityResult can tell the results
     * apart; they also must not equal RequestCodes.CHOOSE_FROM_GALLERY, which shares that switch.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 9001;
    private static final int REQUEST_CODE_SHARE = 9002;
    private static final int REQUEST_CODE_SUPPORT = 9003;
    private static final int REQUEST_CODE_GIVE = 9004;
    private static final int REQUEST_CODE_ACT = 9005;
    private static final int REQUEST_CODE_TAKE_VIDEO = 9006;
    private static final int SOCIAL_SHARING = 9007;
    /**
     * Stays null until a photo or video is taken or a picture picked.
     * onSendProjectMediaUpdateClicked calls equals on it, so a media send must follow one of those
     * results.
     */
    private Update.UpdateMediaType updateMediaType = null;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ = 4;

    /**
     * The project last shared, set by onShareClicked. onActivityResult reads the view model's
     * project instead, since a static is gone when the process is restarted.
     */
    public static Project project;

    /**
     * Filled by ButterKnife.bind in onCreateView, and null again once unbound.
     */
    @Bind(R.id.rvProjectDetails)
    RecyclerView rvProjectDetails;
    @Bind(R.id.pbProjectDetails)
    ProgressBar pbProjectDetails;
    /**
     * Comes from the saved state when one exists, otherwise it is new; onCreate always leaves it
     * non-null.
     */
    private ProjectDetailsViewModel viewModel;
    private ProjectDetailsRecyclerAdapter adapter;
    /**
     * Accumulates everything the adapter shows: project, update list, pending text, photo or video
     * path, and the sending flag. Each build carries all earlier settings forward, so one change
     * keeps the others. It is null until onViewCreated.
     */
    private ProjectDetailsRecyclerAdapter.ProjectDetailsAdapterArguments.Builder adapterBuilder;
    private ProjectDetailsRecyclerAdapter.ProjectDetailsAdapterListener adapterListener = new ProjectDetailsRecyclerAdapter.ProjectDetailsAdapterListener() {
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
        public void onUpdatesTextChange(String text) {
            // Only stored, with no rebuild, so the typed text rides along with the next build
            // instead of redrawing on each keystroke.
            adapterBuilder.projectUpdatesText(text);
        }

        @Override
        public void onUpdatesSendMediaClicked(String mediaPath, boolean isVideo) {
            onSendProjectMediaUpdateClicked(mediaPath, isVideo);
        }

        @Override
        public void onUpdatesSendMessageClicked(String text) {
            onSendProjectTextUpdateClicked(text);
        }

        @Override
        public void onSupportClicked() {
            Intent intent = new Intent(getActivity(), SupportActivity.class);
            Bundle bundle = new Bundle();
            // The project is passed under the "PROJECT" key; when the screen returns,
            // onActivityResult refreshes the project and its updates.
            bundle.putParcelable("PROJECT", viewModel.getProject());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SUPPORT);
        }

        @Override
        public void onGiveClicked() {
            Log.d("SAM EXAMPLE", "Give Clicked");
            // Giving opens only while days remain; at 0 or fewer the tap does nothing.
            if (viewModel.getProject().getDaysRemaining() > 0) {
                Intent intent = FragmentContainerActivity.getIntent(getActivity(), GiveAmountFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PROJECT", viewModel.getProject());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_GIVE);
            }
        }

        @Override
        public void onShareClicked() {
            project = viewModel.getProject();
            String bodyText;
            String bodyUrl;
            // Html.fromHtml parses the markup and toString keeps only the text, so the anchor's
            // href is dropped and "Missio!" stays as plain words; the project address follows
            // separately as bodyUrl.
            bodyText = Html.fromHtml("Join me in supporting \"" + viewModel.getProject().getProjectName() + "\" on " +
                    "<a href=\"" + getActivity().getString(R.string.missio_app) + "\" target=\"_blank\">Missio!</a>" +
                    " Be a change-maker!</body></html>").toString();
            // The share address ends with the project id, so id 42 gives an address ending in
            // "/project/42".
            bodyUrl = "https://projects.example/project/" + viewModel.getProject().getId();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Missio - Be a change maker!");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText + "\n" + bodyUrl);
            // The chooser is started for result so that onActivityResult can report the share
            // under SOCIAL_SHARING.
            startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), SOCIAL_SHARING);
        }

        @Override
        public void onActClicked() {
            Intent intent = new Intent(getActivity(), ActActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("PROJECT", viewModel.getProject());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_ACT);
        }

        @Override
        public void onOrgClicked(int id, String name) {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), OrganizationFragment.class);
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_EXTRA_ORGANIZATION_ID", id);
            bundle.putString("INTENT_EXTRA_ORGANIZATION_NAME", name);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFollowProjectClicked(Project project, final Action1<Integer> countAction) {
            Observable<FollowProjectResponse> observable = viewModel.getFollowProjectRequest(project);
            // Bound to the activity, so the response arrives on the main thread while the activity
            // is alive, and the count callback can touch views. A follow count of 0 or less leaves
            // the caller unchanged.
            AppObservable.bindActivity(getActivity(), observable)
                    .subscribe(new Action1<FollowProjectResponse>() {
                        @Override
                        public void call(FollowProjectResponse followProjectResponse) {
                            if (followProjectResponse.getFollowerCount() > 0) {
                                countAction.call(followProjectResponse.getFollowerCount());
                            }
                        }
                    }, StandardActions.ERROR_ACTION);
        }

        @Override
        public void onUnfollowProjectClicked(Project project, final Action1<Integer> countAction) {
            Observable<FollowProjectResponse> observable = viewModel.getUnfollowProjectRequest(project);
            AppObservable.bindActivity(getActivity(), observable)
                    .subscribe(new Action1<FollowProjectResponse>() {
                        @Override
                        public void call(FollowProjectResponse followProjectResponse) {
                            // Unlike following, unfollowing can leave no followers, so a count of
                            // 0 updates the caller too.
                            if (followProjectResponse.getFollowerCount() >= 0) {
                                countAction.call(followProjectResponse.getFollowerCount());
                            }
                        }
                    }, StandardActions.ERROR_ACTION);
        }

        @Override
        public void onViewAllUpdatesClicked() {
            Intent intent = FragmentContainerActivity.getIntent(getActivity(), UpdateListFragment.class);
            intent.putExtra("INTENT_EXTRA_UPDATE_TYPE", UpdateListFragment.UpdateType.PROJECT);
            // The string id is parsed to an Integer here, so an id that is not numeric throws
            // NumberFormatException.
            intent.putExtra("INTENT_UPDATE_TYPE_ID", Integer.valueOf(viewModel.getProject().getId()));
            startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests that involve no media have their result code ignored; only the media cases
        // check for RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                if (Activity.RESULT_OK == resultCode) {
                    String filePath = data.getStringExtra("INTENT_EXTRA_RESPONSE_PHOTO_PATH");
                    // The photo is downsampled asynchronously, and the adapter gets the smaller
                    // file's path only when that work succeeds; a failure is only logged.
                    AppObservable.bindActivity(getActivity(), ImageUtils.downSampleImageAsync(filePath))
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    adapterBuilder.projectUpdatesPhotoPath(file.getAbsolutePath());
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
                    updateMediaType = Update.UpdateMediaType.PHOTO;
                }
                break;
            case REQUEST_CODE_SHARE:
            case REQUEST_CODE_GIVE:
            case REQUEST_CODE_SUPPORT:
            case REQUEST_CODE_ACT:
                // A returned give, support, act or share screen may have changed the project, so
                // both its updates and its details are reloaded, whatever the result code, cancel
                // included.
                String projectId = viewModel.getProject().getId();
                viewModel.refreshProjectUpdates(projectId);
                viewModel.refreshProject(projectId);
                break;
            case REQUEST_CODE_TAKE_VIDEO:
                if (Activity.RESULT_OK == resultCode) {
                    String videoPath = data.getStringExtra("INTENT_EXTRA_RESPONSE_VIDEO_PATH");
                    // A video is not downsampled; its path is staged directly, resolved to an
                    // absolute path.
                    File file = new File(videoPath);
                    adapterBuilder.projectUpdatesVideoPath(file.getAbsolutePath());
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                    // Set only for a recorded video, so a cancelled recording leaves the pending
                    // media and its type as they were.
                    updateMediaType = Update.UpdateMediaType.VIDEO;
                }
                break;
            case SOCIAL_SHARING:
                // Reported with the fixed network "facebook" whichever target the user chose in
                // the chooser. It is sent for any result code, cancel included. The project is the
                // view model's, which a re-created screen gets back from its saved state.
                AppObservable.bindActivity(getActivity(), ServiceHolder.getProjectService().postSocialShare(viewModel.getProject().getId(), "facebook"))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                Intent intent = new Intent(getActivity(), ThankYouShareActivity.class);
                                intent.putExtra("INTENT_EXTRA_SHARE_PROJECT", viewModel.getProject());
                                getActivity().startActivity(intent);
                            }
                        }, new ToastErrorAction(getActivity()));
                break;
            case RequestCodes.CHOOSE_FROM_GALLERY:
                if (Activity.RESULT_OK == resultCode) {

                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};

                    // The picked URI is queried for its file-system path because
                    // ImageUtils.downSampleImageAsync takes a path. Only the first row is read,
                    // and the cursor is closed before the async work starts. A provider may
                    // answer with no cursor, no DATA column or no row; the pick is then dropped.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                    String selectedImagePath = ImageUtils.getDataPath(cursor);
                    if (selectedImagePath == null) {
                        break;
                    }
                    AppObservable.bindActivity(getActivity(), ImageUtils.downSampleImageAsync(selectedImagePath))
                                .subscribe(new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        adapterBuilder.projectUpdatesPhotoPath(file.getAbsolutePath());
                                        adapter.setArguments(adapterBuilder.build());
                                        adapter.notifyDataSetChanged();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        MLog.e(TAG, throwable.getMessage(), throwable);
                                    }
                                });
                    updateMediaType = Update.UpdateMediaType.PHOTO;
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else in onCreate, for the base class.
        isDeepLink = true;
        if (savedInstanceState != null) {
            // The view model returns from the bundle that onSaveInstanceState wrote; with no saved
            // state a new one is made below.
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEW_MODEL);
        }
        if (viewModel == null) {
            viewModel = new ProjectDetailsViewModel();
        }
        // Set on both a restored and a new view model, so every instance reports changes here and
        // has a context.
        viewModel.setChangeListener(this);
        viewModel.setContext(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_project_details, container, false);
        // Binding fills rvProjectDetails and pbProjectDetails, which onViewCreated uses next.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects an AppCompatActivity host with a support action bar; otherwise the cast or the
        // action bar call fails.
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = parentActivity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.project_detail));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvProjectDetails.setLayoutManager(linearLayoutManager);

        adapter = new ProjectDetailsRecyclerAdapter(getActivity(), adapterListener);
        rvProjectDetails.setAdapter(adapter);

        // The builder starts empty each time the view is created, so pending text or media from an
        // earlier view is not carried over, and content arrives through later property changes.
        adapterBuilder = new ProjectDetailsRecyclerAdapter.ProjectDetailsAdapterArguments.Builder();

        // Hidden until a LOADING_DETAILS change sets it to VISIBLE or GONE.
        pbProjectDetails.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A view model that is already loaded (after re-creation) only re-announces its data; a
        // fresh one loads from the arguments, and EXTRA_PROJECT wins when both keys are present.
        if (viewModel.isInstantiated()) {
            viewModel.notifyFullUpdate();
        } else {
            if (getArguments() == null) {
                throw new IllegalArgumentException(TAG + " needs EXTRA_PROJECT or EXTRA_PROJECT_ID");
            }
            if (getArguments().containsKey(EXTRA_PROJECT)) {
                Project project = getArguments().getParcelable(EXTRA_PROJECT);
                // Logs a page name built from the id, for example id 42 gives "Project-42 Detail".
                ServiceHolder.getLoggingService().logPageImpression("Project-"+project.getId()+" Detail");
                viewModel.initialize(project);
            } else if (getArguments().containsKey(EXTRA_PROJECT_ID)) {
                String projectId = getArguments().getString(EXTRA_PROJECT_ID);
                ServiceHolder.getLoggingService().logPageImpression("Project-"+projectId+" Detail");
                // Only the id is known here, so the view model is left to load the project itself.
                viewModel.initialize(projectId);
            } else {
                throw new IllegalArgumentException(TAG + " needs EXTRA_PROJECT or EXTRA_PROJECT_ID");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel);
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        super.onPropertyChanged(propertyName);
        // Changes that arrive while there is no view are dropped, because the adapter and bound
        // views would be missing or stale; unknown property names are ignored.
        if (getView() != null) {
            switch (propertyName) {
                case "PROJECT":
                    renderProject();
                    break;
                case "PROJECT_UPDATES":
                    renderProjectUpdates();
                    break;
                case "LOCAL_UPDATE":
                    // The pending photo path is cleared before the rebuild, so the new arguments
                    // no longer show the staged photo.
                    setLocalUpdate();
                    renderProjectUpdates();
                    break;
                case "LOADING_DETAILS":
                    pbProjectDetails.setVisibility(viewModel.isLoadingDetails() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    private void setLocalUpdate() {
        adapterBuilder.projectUpdatesPhotoPath(null);
    }

    private void renderProjectUpdates() {
        adapterBuilder.projectUpdateList(viewModel.getProjectUpdateList());
        adapter.setArguments(adapterBuilder.build());
        adapter.notifyDataSetChanged();
    }

    private void renderProject() {
        adapterBuilder.project(viewModel.getProject());
        adapter.setArguments(adapterBuilder.build());
        adapter.notifyDataSetChanged();
    }

    private void onSendProjectMediaUpdateClicked(String mediaPath, boolean isVideo) {
        adapter.getLocalUpdate(mediaPath, isVideo);

        Observable<Void> sendProjectUpdateRequest = null;
        // A PHOTO type sends the file's bytes, and any other type sends the path as a video.
        // Unreadable picture data ends the method quietly, before the sending flag is set.
        if (updateMediaType.equals(Update.UpdateMediaType.PHOTO)) {
            byte[] pictureData = Utils.getPictureData(mediaPath);
            if (pictureData == null) {
                return;
            }
            sendProjectUpdateRequest = viewModel.getSendProjectUpdatePhotoRequest(pictureData);
        } else {
            sendProjectUpdateRequest = viewModel.getSendProjectUpdateVideoRequest(mediaPath);
        }
        // A null request sends nothing and leaves the sending flag off.
        if (sendProjectUpdateRequest != null) {
            adapterBuilder.isSending(true);
            adapter.setArguments(adapterBuilder.build());
            adapter.notifyDataSetChanged();

            AppObservable.bindActivity(getActivity(), sendProjectUpdateRequest)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            adapterBuilder.isSending(false);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                        }
                    }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // On success the staged photo is cleared, and the server's list is reloaded to
                    // show the new update.
                    adapterBuilder.projectUpdatesPhotoPath(null);
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                    
                    viewModel.refreshProjectUpdates(viewModel.getProject().getId());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    MLog.e(TAG, throwable.getMessage(), throwable);
                }
            });
        }
    }

    private void onSendProjectTextUpdateClicked(String updateText) {
        // The view model may return no request, for example for text it will not send; then the
        // keyboard stays open and nothing changes.
        Observable<Void> sendProjectUpdateRequest = viewModel.getSendProjectUpdateTextRequest(updateText);
        if (sendProjectUpdateRequest != null) {
            Utils.hideKeyboard(getActivity());
            adapterBuilder.isSending(true);
            adapter.setArguments(adapterBuilder.build());
            adapter.notifyDataSetChanged();

            AppObservable.bindActivity(getActivity(), sendProjectUpdateRequest)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            adapterBuilder.isSending(false);
                            adapter.setArguments(adapterBuilder.build());
                            adapter.notifyDataSetChanged();
                        }
                    }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Clearing the stored text means the next build shows an empty input.
                    adapterBuilder.projectUpdatesText(null);
                    adapter.setArguments(adapterBuilder.build());
                    adapter.notifyDataSetChanged();
                    viewModel.refreshProjectUpdates(viewModel.getProject().getId());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    MLog.e(TAG, throwable.getMessage(), throwable);
                }
            });
        }
    }

    private void goToTakePhoto() {
        Intent intent = FragmentContainerActivity.getIntent(getActivity(), TakePhotoFragment.class);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void goToTakeVideo() {
        Intent intent = FragmentContainerActivity.getIntent(getActivity(), TakeVideoFragment.class);
        // MediaStore.EXTRA_DURATION_LIMIT is measured in seconds, so this asks for recordings of
        // at most 30 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
    }

    private void chooseFromGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked on every tap, also after an earlier denial, when the system would show a
            // rationale; a grant opens the gallery from onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ);
        } else {
            chooseImage();
        }

    }

    private void chooseImage() {
        // Picks from external image storage through a chooser; onActivityResult reads the result
        // under RequestCodes.CHOOSE_FROM_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), RequestCodes.CHOOSE_FROM_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        Log.d("SAM EXAMPLE", "PermissionResult");
        switch(requestCode){
            case MY_PERMISSIONS_REQUEST_READ:
                // An empty result array, as when the prompt is dismissed, counts as a denial, and
                // a denial does nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    chooseImage();
                }
                break;
        }
    }

}
