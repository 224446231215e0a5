/*
 * Shows a paged list of updates for one organization, project or user, chosen by the fragment's
 * arguments, and lets the viewer post text, photo or video updates to an organization or project.
 * onViewCreated wires up the list, a text subscription and the buttons, then refreshUpdateList
 * loads the first page; the scroll listener fetches later pages through the shared offset and
 * loading fields. Attachments come back through onActivityResult, which stores a file path as a
 * tag on the send button and sets updateMediaType. The send click reads those tags to choose media
 * or text posting, and each successful post reloads the list from the start.
 */
package com.calbenex.missio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.adapters.UpdateRecyclerAdapter;
import com.calbenex.missio.commons.RequestCodes;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.GlideUtils;
import com.calbenex.missio.util.ImageUtils;
import com.calbenex.missio.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class UpdateListFragment extends AbsFragment {

    /**
     * Argument keys: the first holds an UpdateType as a Serializable, the second the int id of the
     * organization, project or user.
     */
    public static final String INTENT_EXTRA_UPDATE_TYPE = "INTENT_EXTRA_UPDATE_TYPE";
    public static final String INTENT_UPDATE_TYPE_ID = "INTENT_UPDATE_TYPE_ID";
    /**
     * Prefixes for page-impression names, for example "Organization-" + 7 + " Updates" gives
     * "Organization-7 Updates".
     */
    private static final String GA_ORGANIZATION = "Organization-";
    private static final String GA_PROJECT = "Project-";

    /**
     * Request code defined only in this fragment, used next to the shared RequestCodes values;
     * onActivityResult uses it to route the video screen's result.
     */
    private static final int REQUEST_CODE_TAKE_VIDEO = 9002;
    @Bind(R.id.update_list)
    RecyclerView updateList;
    @Bind(R.id.send_update_container)
    LinearLayout sendUpdateContainer;
    @Bind(R.id.ibPhoto)
    ImageButton takePhoto;
    @Bind(R.id.etMessage)
    EditText textMessage;
    @Bind(R.id.ivPhoto)
    ImageView imageMessage;
    @Bind(R.id.ibSend)
    ImageButton send;
    @Bind(R.id.pbSending)
    ProgressBar sending;

    private LinearLayoutManager layoutManager;
    private UpdateType updateType;
    private int id;
    private UpdateRecyclerAdapter updateRecyclerAdapter;
    private OrganizationService organizationService;
    private ProjectService projectService;
    private UserService userService;
    /**
     * previousTotal is the item count recorded once the last requested page arrived. loading stays
     * true from a page request until the adapter's count grows past previousTotal.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * How many items may remain below the last visible one before the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Scroll snapshot, rewritten on each scroll event and reset by refreshUpdateList.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * limit is the page size, and offset is advanced by it as each page is requested.
     */
    int limit = 10;
    int offset = 0;
    /**
     * This stays null until a photo or video result arrives. getSendMediaUpdateRequest calls
     * equals on it for project and organization updates.
     */
    private Update.UpdateMediaType updateMediaType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The caller must put both keys in the arguments; getInt gives 0 if the id is absent.
        updateType = (UpdateType) arguments.getSerializable(INTENT_EXTRA_UPDATE_TYPE);
        id = arguments.getInt(INTENT_UPDATE_TYPE_ID);
        organizationService = ServiceHolder.getOrganizationService();
        projectService = ServiceHolder.getProjectService();
        userService = ServiceHolder.getUserService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.update_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        // The host must be an AppCompatActivity with a support action bar, since the cast and the
        // call on its result are not checked.
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        updateList.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so it has a list before the first page arrives.
        updateRecyclerAdapter = new UpdateRecyclerAdapter(getActivity(), true);
        updateRecyclerAdapter.setList(new ArrayList<Update>());
        updateList.setAdapter(updateRecyclerAdapter);
        updateList.addOnScrollListener(endlessScrollListener);

        // USER gets no title and no page impression here; the action bar keeps whatever title it
        // already had.
        if (updateType.equals(UpdateType.ORGANIZATION)) {
            supportActionBar.setTitle(getString(R.string.organization_updates));
            ServiceHolder.getLoggingService().logPageImpression(GA_ORGANIZATION + id + " Updates");
        } else if (updateType.equals(UpdateType.PROJECT)) {
            supportActionBar.setTitle(getString(R.string.project_updates));
            ServiceHolder.getLoggingService().logPageImpression(GA_PROJECT + id + " Updates");
        }

        takePhoto.setOnClickListener(takePhotoClickListener);

        WidgetObservable.text(textMessage).subscribe(new Action1<OnTextChangeEvent>() {
            @Override
            public void call(OnTextChangeEvent onTextChangeEvent) {
                // The current text is kept as a tag on the send button instead of being read from
                // the field at click time; sendClickListener picks it up from there.
                send.setTag(R.id.tag_text, onTextChangeEvent.text().toString());
            }
        }, new ToastErrorAction(getActivity()));
        send.setOnClickListener(sendClickListener);
        // Starting state: send is shown and the progress bar is hidden. The send handlers swap
        // these two while a post is in flight.
        send.setVisibility(View.VISIBLE);
        sending.setVisibility(View.GONE);

        // Loads page one and sets offset to limit, ready for the scroll listener.
        refreshUpdateList();
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag order decides what is sent: a photo path wins over a video path, which wins over
            // text. Text typed while media is attached is not posted, and the text field is hidden
            // while media shows.
            if (v.getTag(R.id.tag_photo_file_path) instanceof String) {
                String filePath = (String) v.getTag(R.id.tag_photo_file_path);
                onSendMediaUpdateClicked(filePath, false);
            } else if (v.getTag(R.id.tag_video_file_path) instanceof String) {
                String filePath = (String) v.getTag(R.id.tag_video_file_path);
                onSendMediaUpdateClicked(filePath, true);
            } else if (v.getTag(R.id.tag_text) instanceof String) {
                String message = (String) v.getTag(R.id.tag_text);
                onSendTextUpdateClicked(message);
            }
        }
    };

    /**
     * Replaces the whole list; used for page one. Later pages go through appendUpdateList.
     */
    private void setUpdateList(List<Update> updates) {
        updateRecyclerAdapter.setList(updates);
        updateRecyclerAdapter.notifyDataSetChanged();
    }

    private void appendUpdateList(List<Update> updates) {
        updateRecyclerAdapter.appendList(updates);
        updateRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * getSendTextUpdateRequest posts project and organization updates. For USER or empty text it
     * returns null and nothing is sent.
     */
    private void onSendTextUpdateClicked(String message) {
        Observable<Void> observable = getSendTextUpdateRequest(message);

        // With a null request nothing changes: the typed text stays and the send button stays
        // visible.
        if (observable != null) {
            Utils.hideKeyboard(getActivity());
            send.setVisibility(View.GONE);
            sending.setVisibility(View.VISIBLE);
            // finallyDo runs after either completion or error, so the button, the progress bar and
            // the cleared text come back even when the post fails. Only the success path reloads
            // the list.
            AppObservable.bindActivity(getActivity(), observable).finallyDo(new Action0() {
                @Override
                public void call() {
                    sending.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                    textMessage.setText("");
                    // Clearing the field can fire the text subscription, which would store an
                    // empty string in this tag. Setting the tag to null afterwards leaves no text
                    // tag, so the send handler falls through without posting.
                    send.setTag(R.id.tag_text, null);
                    updateRecyclerAdapter.notifyDataSetChanged();
                }
            }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    refreshUpdateList();
                }
            }, new ToastErrorAction(getActivity()));
        }
    }

    private void onSendMediaUpdateClicked(String filePath, final boolean isVideo) {
        // Also returns null for USER, and for a photo whose bytes cannot be read; then the
        // attachment preview stays and nothing is posted.
        Observable<Void> observable = getSendMediaUpdateRequest(filePath);

        if (observable != null) {
            sending.setVisibility(View.VISIBLE);
            send.setVisibility(View.GONE);
            AppObservable.bindActivity(getActivity(), observable).finallyDo(new Action0() {
                @Override
                public void call() {
                    sending.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                    imageMessage.setVisibility(View.GONE);
                    textMessage.setVisibility(View.VISIBLE);
                    // Only the tag of the kind just sent is cleared. updateMediaType keeps its
                    // value until the next attachment result.
                    if (isVideo) {
                        send.setTag(R.id.tag_video_file_path, null);
                    } else {
                        send.setTag(R.id.tag_photo_file_path, null);
                    }
                    updateRecyclerAdapter.notifyDataSetChanged();
                }
            }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    refreshUpdateList();
                }
            }, new ToastErrorAction(getActivity()));
        }
    }

    private Observable<Void> getSendMediaUpdateRequest(String filePath) {
        Observable<Void> observable = null;

        if (updateType.equals(UpdateType.PROJECT)) {
            // Any media type other than PHOTO goes to the video branch. Photos are posted as bytes
            // read from the file, while videos are posted by file path.
            if (updateMediaType.equals(Update.UpdateMediaType.PHOTO)) {
                byte[] photoData = Utils.getPictureData(filePath);
                if (photoData != null) {
                    observable = projectService.postProjectUpdatePhoto(String.valueOf(id), photoData);
                }
            } else {
                observable = projectService.postProjectUpdateVideo(String.valueOf(id), filePath);
            }
        } else if (updateType.equals(UpdateType.ORGANIZATION)) {
            if (updateMediaType.equals(Update.UpdateMediaType.PHOTO)) {
                byte[] photoData = Utils.getPictureData(filePath);
                if (photoData != null) {
                    observable = organizationService.postOrganizationUpdatePhoto(id, photoData);
                }
            } else {
                observable = organizationService.postOrganizationUpdateVideo(id, filePath);
            }
        }

        return observable;
    }

    private Observable<Void> getSendTextUpdateRequest(String message) {
        Observable<Void> observable = null;

        // Both null and "" count as empty here, so an empty tag never starts a request.
        if (!TextUtils.isEmpty(message)) {
            if (updateType.equals(UpdateType.PROJECT)) {
                observable = projectService.postProjectUpdateText(String.valueOf(id), message);
            } else if (updateType.equals(UpdateType.ORGANIZATION)) {
                observable = organizationService.postOrganizationUpdateText(id, message);
            }
        }

        return observable;
    }

    /**
     * Endless paging: each scroll compares how far down the user is with the item count and asks
     * for the next limit-sized page at the current offset.
     */
    private final RecyclerView.OnScrollListener endlessScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // getChildCount is the number of attached child views, roughly the rows on screen, not
            // the adapter size.
            visibleItemCount = updateList.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // Example: after page one, totalItemCount is 10 and previousTotal is 0, so loading
            // clears and previousTotal becomes 10. With 6 rows visible and the first at position
            // 0, 10 - 6 = 4 is at most 0 + 5, so the page at offset 10 is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Load the next page once the end of the list comes within the threshold
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (updateType.equals(UpdateType.ORGANIZATION)) {
                    AppObservable.bindActivity(getActivity(),
                            organizationService.getOrganizationUpdates(id, limit, offset))
                            .subscribe(new Action1<List<Update>>() {
                                @Override
                                public void call(List<Update> updateList) {
                                    appendUpdateList(updateList);
                                }
                            }, new ToastErrorAction(getActivity()));
                } else if (updateType.equals(UpdateType.PROJECT)) {
                    AppObservable.bindActivity(getActivity(),
                            projectService.requestProjectUpdates(String.valueOf(id), limit, offset))
                            .subscribe(new Action1<List<Update>>() {
                                @Override
                                public void call(List<Update> updateList) {
                                    appendUpdateList(updateList);
                                }
                            }, new ToastErrorAction(getActivity()));
                } else if (updateType.equals(UpdateType.USER)) {
                    AppObservable.bindActivity(getActivity(),
                            userService.getUserUpdates(id, limit, offset))
                            .subscribe(new Action1<List<Update>>() {
                                @Override
                                public void call(List<Update> updateList) {
                                    appendUpdateList(updateList);
                                }
                            }, new ToastErrorAction(getActivity()));
                }
                // The offset moves forward and loading is set when the request is sent, not when
                // it returns, so further scroll events cannot request the same page again. If a
                // page adds no items, the count never passes previousTotal and no further page is
                // requested.
                offset += limit;
                loading = true;
            }
        }
    };

    /**
     * Resets the paging state first, so the scroll listener treats the reloaded list as new and
     * previousTotal starts again from 0.
     */
    private void refreshUpdateList() {
        offset = 0;
        previousTotal = 0;
        loading = true;
        visibleThreshold = 5;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;

        // Page one is always fetched at offset 0 and replaces the adapter's list instead of adding
        // to it.
        if (updateType.equals(UpdateType.ORGANIZATION)) {
            AppObservable.bindActivity(getActivity(),
                    organizationService.getOrganizationUpdates(id, limit, offset))
                    .subscribe(new Action1<List<Update>>() {
                        @Override
                        public void call(List<Update> updateList) {
                            setUpdateList(updateList);
                        }
                    }, new ToastErrorAction(getActivity()));
        } else if (updateType.equals(UpdateType.PROJECT)) {
            AppObservable.bindActivity(getActivity(),
                    projectService.requestProjectUpdates(String.valueOf(id), limit, offset))
                    .subscribe(new Action1<List<Update>>() {
                        @Override
                        public void call(List<Update> updateList) {
                            setUpdateList(updateList);
                        }
                    }, new ToastErrorAction(getActivity()));
        } else if (updateType.equals(UpdateType.USER)) {
            AppObservable.bindActivity(getActivity(),
                    userService.getUserUpdates(id, limit, offset))
                    .subscribe(new Action1<List<Update>>() {
                        @Override
                        public void call(List<Update> updateList) {
                            setUpdateList(updateList);
                        }
                    }, new ToastErrorAction(getActivity()));
        }
        // After this line offset equals limit (10), so the first page loaded by scrolling starts
        // just after page one.
        offset += limit;
    }

    private View.OnClickListener takePhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index passed to the item listener matches this array's order: 0 photo, 1 video,
            // 2 gallery, 3 cancel.
            final CharSequence[] photoOptions = {"Take Photo", "Take Video", "Select from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            goToTakePhoto();
                            break;

                        case 1:
                            goToTakeVideo();
                            break;

                        case 2:
                            chooseFromGallery();
                            break;

                        // Cancel starts nothing and only closes the dialog.
                        case 3:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestCodes.REQUEST_CODE_TAKE_PICTURE:
                // On cancel, data may be null, so it is read only on success.
                if (Activity.RESULT_OK == resultCode) {
                    // The path is read by a literal extra key that the photo screen's result has
                    // to carry. The image is downsampled off the preview path before it is shown
                    // or sent.
                    String photoPath = data.getStringExtra("INTENT_EXTRA_RESPONSE_PHOTO_PATH");
                    AppObservable.bindActivity(getActivity(),
                            ImageUtils.downSampleImageAsync(photoPath))
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    textMessage.setVisibility(View.GONE);
                                    imageMessage.setVisibility(View.VISIBLE);
                                    GlideUtils.setImage(getActivity(), file.getAbsolutePath(), imageMessage);
                                    // The video tag is cleared so that the new photo is not
                                    // overridden by an earlier unsent video in the send handler's
                                    // tag order.
                                    send.setTag(R.id.tag_video_file_path, null);
                                    send.setTag(R.id.tag_photo_file_path, file.getAbsolutePath());
                                    updateRecyclerAdapter.notifyDataSetChanged();
                                }
                            }, new ToastErrorAction(getActivity()));
                    // The media type is set as soon as the result arrives, but the photo tag is
                    // set only when the downsample finishes.
                    updateMediaType = Update.UpdateMediaType.PHOTO;
                }
                break;

            case RequestCodes.CHOOSE_FROM_GALLERY:
                if (Activity.RESULT_OK == resultCode) {
                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    // The gallery URI is resolved to a file path through the DATA column, so that
                    // it can go through the same downsample path as a camera photo. A provider may
                    // answer with no cursor, no DATA column or no row; the pick is then dropped.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                    String selectedImagePath = ImageUtils.getDataPath(cursor);
                    // Leaving here keeps whatever attachment state was already in place, so an
                    // earlier attachment stays in place.
                    if (selectedImagePath == null) {
                        break;
                    }
                    AppObservable.bindActivity(getActivity(), ImageUtils.downSampleImageAsync(selectedImagePath))
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    textMessage.setVisibility(View.GONE);
                                    imageMessage.setVisibility(View.VISIBLE);
                                    GlideUtils.setImage(getActivity(), file.getAbsolutePath(), imageMessage);
                                    send.setTag(R.id.tag_video_file_path, null);
                                    send.setTag(R.id.tag_photo_file_path, file.getAbsolutePath());
                                    updateRecyclerAdapter.notifyDataSetChanged();
                                }
                            }, new ToastErrorAction(getActivity()));
                    updateMediaType = Update.UpdateMediaType.PHOTO;
                }
                break;
            case REQUEST_CODE_TAKE_VIDEO:
                if (Activity.RESULT_OK == resultCode) {
                    String videoPath = data.getStringExtra("INTENT_EXTRA_RESPONSE_VIDEO_PATH");
                    // The video is shown and tagged at once, with no background step, unlike the
                    // two photo paths.
                    File file = new File(videoPath);
                    textMessage.setVisibility(View.GONE);
                    imageMessage.setVisibility(View.VISIBLE);
                    // The video file path is handed to the image loader as the preview. It is not
                    // downsampled, and the path tag is set right away; a photo attached before
                    // and not sent is dropped, so its tag does not win in the send handler.
                    GlideUtils.setImage(getActivity(), file.getAbsolutePath(), imageMessage);
                    send.setTag(R.id.tag_photo_file_path, null);
                    send.setTag(R.id.tag_video_file_path, file.getAbsolutePath());
                    updateRecyclerAdapter.notifyDataSetChanged();
                    // getSendMediaUpdateRequest sends any value other than PHOTO down its video
                    // path.
                    updateMediaType = Update.UpdateMediaType.VIDEO;
                }
                break;

            default:
                break;
        }
    }

    private void goToTakePhoto() {
        Intent intent = FragmentContainerActivity.getIntent(getActivity(), TakePhotoFragment.class);
        startActivityForResult(intent, RequestCodes.REQUEST_CODE_TAKE_PICTURE);
    }

    private void goToTakeVideo() {
        Intent intent = FragmentContainerActivity.getIntent(getActivity(), TakeVideoFragment.class);
        // MediaStore.EXTRA_DURATION_LIMIT is the standard extra for a maximum recording length in
        // seconds, here 30, passed on to the video screen.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
    }

    private void chooseFromGallery() {
        // Opens a picker for images from external storage behind a chooser; the picked item's
        // content URI comes back under CHOOSE_FROM_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), RequestCodes.CHOOSE_FROM_GALLERY);
    }

    /**
     * Passed in the arguments as a Serializable. USER lists updates in this screen, but no text or
     * media post exists for it.
     */
    public enum UpdateType {
        ORGANIZATION, PROJECT, USER
    }
}
