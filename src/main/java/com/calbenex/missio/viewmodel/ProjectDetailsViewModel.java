/*
 * Holds the state behind a project-details screen: one project, its list of updates and a loading
 * flag, each announced to listeners under a property-name key when it changes. initialize loads
 * the project and its updates through ProjectService. When the loaded project carries challenge
 * info, a second request through UserService fetches the challenge leader before the loading flag
 * is cleared. The state is written to and read back from a Parcel in a fixed order, while the
 * services are looked up again from ServiceHolder rather than parcelled. The remaining methods
 * build, but do not subscribe to, requests for posting updates and for following or unfollowing a
 * project.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.response.RetrieveUserData;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class ProjectDetailsViewModel extends AndroidViewModel {
    /**
     * Property keys passed to raisePropertyChanged. notifyFullUpdate raises PROJECT,
     * PROJECT_UPDATES and LOADING_DETAILS, while LOCAL_UPDATE is raised only by
     * addLocalProjectUpdate.
     */
    public static final String PROJECT = "PROJECT";
    public static final String PROJECT_UPDATES = "PROJECT_UPDATES";
    public static final String LOADING_DETAILS = "LOADING_DETAILS";
    public static final String LOCAL_UPDATE = "LOCAL_UPDATE";

    private static final String TAG = ProjectDetailsViewModel.class.getSimpleName();

    private Project project;
    private List<Update> projectUpdateList;
    private ProjectService projectService;
    private UserService userService;
    /**
     * True from the start of refreshProject until that request ends without challenge info, or
     * until the challenge-leader request ends.
     */
    private boolean loadingDetails;

    public ProjectDetailsViewModel() {
        super();

        this.projectService = ServiceHolder.getProjectService();
        this.userService = ServiceHolder.getUserService();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (project, update list, flag),
     * so changing either side alone misaligns the stream. The services are not parcelled and are
     * fetched again here.
     */
    public ProjectDetailsViewModel(Parcel in) {
        super(in);
        this.project = in.readParcelable(Project.class.getClassLoader());
        this.projectUpdateList = new ArrayList<>();
        in.readTypedList(this.projectUpdateList, Update.CREATOR);
        this.loadingDetails = in.readInt() == 1;

        this.projectService = ServiceHolder.getProjectService();
        this.userService = ServiceHolder.getUserService();
    }

    public static final Creator<ProjectDetailsViewModel> CREATOR = new Creator<ProjectDetailsViewModel>() {
        @Override
        public ProjectDetailsViewModel createFromParcel(Parcel in) {
            return new ProjectDetailsViewModel(in);
        }

        @Override
        public ProjectDetailsViewModel[] newArray(int size) {
            return new ProjectDetailsViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.project, flags);
        parcel.writeTypedList(this.projectUpdateList);
        // The boolean travels as an int: true is written as 1, and only 1 reads back as true.
        parcel.writeInt(this.loadingDetails ? 1 : 0);
    }

    @Override
    public void notifyFullUpdate() {
        super.notifyFullUpdate();
        raisePropertyChanged(PROJECT);
        raisePropertyChanged(PROJECT_UPDATES);
        raisePropertyChanged(LOADING_DETAILS);
    }

    /**
     * The project must be non-null. It is stored at once, but setProject raises no event, so
     * listeners first hear of it when refreshProject's finallyDo raises PROJECT.
     */
    public void initialize(Project project) {
        setIsInstantiated(true);
        setProject(project);
        refreshProject(project.getId());
        refreshProjectUpdates(project.getId());
    }

    /**
     * Unlike the overload above, project keeps its current value (null on a fresh instance) until
     * the request delivers one.
     */
    public void initialize(String projectId) {
        setIsInstantiated(true);
        refreshProject(projectId);
        refreshProjectUpdates(projectId);
    }

    /**
     * getContext() must be an Activity, because it is cast for AppObservable.bindActivity; the
     * same holds for the other request methods here.
     */
    public void refreshProject(String projectId) {
        Log.d("ALEX MORGAN", "refreshProject() called");
        setLoadingDetails(true);
        AppObservable.bindActivity((Activity) getContext(), this.projectService.requestProject(projectId))
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        // Runs on both success and failure. With challenge info the loading flag
                        // stays true until retrieveChallengeLeader finishes; otherwise it is
                        // cleared here.
                        if (project != null && project.getChallengeInfo()!=null) {
                            // finallyDo runs after onNext, so this checks the freshly stored
                            // project. If the request failed, it checks the project passed to
                            // initialize(Project) instead, or finds null.
                            retrieveChallengeLeader((int) project.getChallengeInfo().getChallengeLeaderID());
                        } else {
                            setLoadingDetails(false);
                        }
                        raisePropertyChanged(PROJECT);
                    }
                })
                .subscribe(new Action1<Project>() {
                               @Override
                               public void call(Project project) {
                                   setProject(project);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   MLog.e(TAG, throwable.getMessage(), throwable);
                               }
                           }
                );
    }

    /**
     * Converts the numeric ID to its decimal string for retrieveUser, e.g. 42 becomes "42".
     * project must be non-null when a user arrives, which holds when this is called from
     * refreshProject.
     */
    public void retrieveChallengeLeader(final int challengeLeaderUserID) {
        Log.e("alex", "1");
        AppObservable.bindActivity((Activity) getContext(), this.userService.retrieveUser(challengeLeaderUserID+""))
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        // Cleared on success and failure alike, which ends the loading period
                        // started by refreshProject.
                        setLoadingDetails(false);
                    }
                })
                .subscribe(new Action1<RetrieveUserData>() {
                               @Override
                               public void call(RetrieveUserData retrieveUserData) {
                                   Log.e(TAG,"USER "+retrieveUserData.getUser().getFullName());
                                   project.setChallengeLeader(retrieveUserData.getUser());
                                   // The adapter shows the challenge rows once the leader is set.
                                   raisePropertyChanged(PROJECT);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   MLog.e(TAG, throwable.getMessage(), throwable);
                               }
                           }
                );
    }

    /**
     * Replaces the whole list when the response arrives, so a response landing after
     * addLocalProjectUpdate drops the locally added entries. On failure the list is left as it
     * was.
     */
    public void refreshProjectUpdates(String projectId) {
        AppObservable.bindActivity((Activity) getContext(), this.projectService.requestProjectUpdates(projectId, 10, 0))
                .subscribe(new Action1<List<Update>>() {
                               @Override
                               public void call(List<Update> projectUpdates) {
                                   setProjectUpdateList(projectUpdates);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   MLog.e(TAG, throwable.getMessage(), throwable);
                               }
                           }
                );
    }

    public Project getProject() {
        return project;
    }

    /**
     * Stores the project without raising PROJECT; callers raise it themselves when needed.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    public List<Update> getProjectUpdateList() {
        return this.projectUpdateList;
    }

    public void setProjectUpdateList(List<Update> projectUpdateList) {
        this.projectUpdateList = projectUpdateList;
        raisePropertyChanged(PROJECT_UPDATES);
    }

    public boolean isLoadingDetails() {
        return loadingDetails;
    }

    public void setLoadingDetails(boolean loadingDetails) {
        this.loadingDetails = loadingDetails;
        raisePropertyChanged(LOADING_DETAILS);
    }

    /**
     * Returns the request without subscribing, so nothing is sent until the caller subscribes.
     * getProject() must be non-null here and in the video and text variants.
     */
    public Observable<Void> getSendProjectUpdatePhotoRequest(byte[] photoData) {
        return this.projectService.postProjectUpdatePhoto(getProject().getId(), photoData);
    }

    public Observable<Void> getSendProjectUpdateVideoRequest(String videoPath) {
        return this.projectService.postProjectUpdateVideo(getProject().getId(), videoPath);
    }

    public Observable<Void> getSendProjectUpdateTextRequest(String message) {
        // A null or empty message yields null instead of an Observable, so callers must check the
        // result before subscribing.
        if (TextUtils.isEmpty(message)) {
            return null;
        } else {
            return this.projectService.postProjectUpdateText(getProject().getId(), message);
        }
    }

    public Observable<FollowProjectResponse> getFollowProjectRequest(Project project) {
        return this.projectService.requestFollowProject(project);
    }

    public Observable<FollowProjectResponse> getUnfollowProjectRequest(Project project) {
        return this.projectService.requestUnfollowProject(project);
    }

    /**
     * Inserts at index 0, so the newest local update comes first. A null list is created on
     * demand, for example when an update is added before refreshProjectUpdates has delivered.
     */
    public void addLocalProjectUpdate(Update localUpdate) {
        if (this.projectUpdateList == null) projectUpdateList = new ArrayList<>();
        this.projectUpdateList.add(0, localUpdate);

        // only notify for a change in project's list
        raisePropertyChanged(LOCAL_UPDATE);
    }
}
