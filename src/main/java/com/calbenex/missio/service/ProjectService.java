/*
 * Wraps the project-related server calls as RxJava observables and keeps some shared state from
 * their results. Each request method builds a request with a builder, hands it to the
 * RequestManager singleton, and either emits the decoded data or fails with the NetworkError. The
 * work waits until subscription and then runs on the io scheduler. Several methods also log an
 * analytics event through ServiceHolder's LoggingService, so ServiceHolder.init must have run
 * before they are called. requestProjects caches the last list it fetched together with its
 * featured subset, and requestProjectCategories caches the category tree that getCategoryName
 * searches.
 */
package com.calbenex.missio.service;

import android.text.TextUtils;

import com.calbenex.missio.model.ActPreset;
import com.calbenex.missio.model.Empty;
import com.calbenex.missio.model.FilterCategory;
import com.calbenex.missio.model.FilterSubCategory;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.TransactionDetails;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.FollowProjectRequestBuilder;
import com.calbenex.missio.network.request.GetActPresetsRequestBuilder;
import com.calbenex.missio.network.request.GetAlikeProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetFollowedProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetProjectCategoriesRequestBuilder;
import com.calbenex.missio.network.request.GetProjectUpdatesRequestBuilder;
import com.calbenex.missio.network.request.GetProjectsRequestBuilder;
import com.calbenex.missio.network.request.MissioRequest;
import com.calbenex.missio.network.request.PostActRequestBuilder;
import com.calbenex.missio.network.request.PostGiveInitiateBuilder;
import com.calbenex.missio.network.request.PostShareRequestBuilder;
import com.calbenex.missio.network.request.ProcessGiveTransactionRequestBuilder;
import com.calbenex.missio.network.request.ProjectDetailsRequestBuilder;
import com.calbenex.missio.network.request.RetrieveTransactionDetailsBuilder;
import com.calbenex.missio.network.request.UnfollowProjectRequestBuilder;
import com.calbenex.missio.network.request.UploadProjectUpdateRequestBuilder;
import com.calbenex.missio.network.response.FollowProjectResponse;
import com.calbenex.missio.network.response.MissioListResponse;
import com.calbenex.missio.network.response.MissioObjectResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ProjectService {

    /**
     * Category string passed as the first argument of every logEvent call below, so all of these
     * events are grouped together.
     */
    private static final String GA_CATEGORY = "Project";

    /**
     * Last list emitted by requestProjects, stored as the same list object and not a copy. It
     * stays null until a request succeeds and is replaced on each later success, including one
     * made through requestFeaturedProjects.
     */
    private List<Project> projectList;
    /**
     * Subset of projectList whose featured image URL is non-empty. It is rebuilt together with
     * projectList and is null until then.
     */
    private List<Project> featuredProjectList;
    /**
     * Starts as an empty list rather than null, so getCategoryName can iterate it before
     * categories are loaded.
     */
    private List<FilterCategory> filterCategoryList = new ArrayList<>();

    /**
     * Created on the first getInstance call and reused afterwards; ServiceHolder.init captures
     * this same object.
     */
    private static ProjectService instance;

    private ProjectService() {

    }

    public static ProjectService getInstance() {
        if (instance == null) {
            instance = new ProjectService();
        }
        return instance;
    }

    public List<Project> getProjectList() {
        return projectList;
    }

    /**
     * Stores the list and builds the featured subset in one pass, so the two fields always change
     * together. Example: three projects whose featured image URLs are a real URL, an empty string
     * and null give a featured list of one, because TextUtils.isEmpty treats null and empty alike.
     */
    private void setProjectList(List<Project> projectList) {
        this.projectList = projectList;
        List<Project> featuredProjectList = new ArrayList<>();

        for (Project project : this.projectList) {
            if (!TextUtils.isEmpty(project.getFeaturedImageUrl()))
                featuredProjectList.add(project);
        }

        setFeaturedProjectList(featuredProjectList);
    }

    public List<Project> getFeaturedProjectList() {
        return featuredProjectList;
    }

    private void setFeaturedProjectList(List<Project> featuredProjectList) {
        this.featuredProjectList = featuredProjectList;
    }

    /**
     * Reuses requestProjects with the featured endpoint, so its result also overwrites projectList
     * and featuredProjectList. A later call to getProjectList returns this featured result.
     */
    public Observable<List<Project>> requestFeaturedProjects() {
        GetProjectsRequestBuilder requestBuilder = new GetProjectsRequestBuilder();
        requestBuilder.endPoint("api/projects/featured");
        return requestProjects(requestBuilder);
    }

    /**
     * Nothing is sent when this method is called. Observable.defer runs the body once per
     * subscription, and subscribeOn moves that work onto an io thread, so the blocking
     * submitRequest call never runs on the caller's thread.
     */
    public Observable<List<Project>> requestProjects(final GetProjectsRequestBuilder requestBuilder) {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(requestBuilder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                // A NetworkError is wrapped by OnErrorThrowable and thrown out of the defer
                // factory, which RxJava reports to the subscriber's onError. Cached state is left
                // unchanged on failure.
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    // The cast is unchecked; it relies on this request producing a list-shaped
                    // response.
                    MissioListResponse<Project> response = (MissioListResponse<Project>) responseWrapper.getResponse();
                    // The cache is updated on the io thread before the data is emitted.
                    setProjectList(response.getData());
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same deferred, io-scheduled pattern as requestProjects, but the result is only
     * emitted and not cached.
     */
    public Observable<List<Project>> getAlikeProjects(final String projectId) {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {
                GetAlikeProjectsRequestBuilder getAlikeProjectsRequestBuilder = new GetAlikeProjectsRequestBuilder(projectId);
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(getAlikeProjectsRequestBuilder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<Project> response = (MissioListResponse<Project>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the followed projects; like getAlikeProjects, it leaves projectList untouched.
     */
    public Observable<List<Project>> requestFollowedProjects() {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {
                GetFollowedProjectsRequestBuilder builder = new GetFollowedProjectsRequestBuilder();
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<Project> response = (MissioListResponse<Project>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<FollowProjectResponse> requestFollowProject(final Project project) {
        // The event is logged when this method is called, not when the request runs. An observable
        // that is never subscribed still logs, and one subscribed twice sends two requests but
        // logs only once.
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Follow", "Project-" + project.getId());
        return Observable.defer(new Func0<Observable<FollowProjectResponse>>() {
            @Override
            public Observable<FollowProjectResponse> call() {
                FollowProjectRequestBuilder builder = new FollowProjectRequestBuilder(project);
                ResponseWrapper<FollowProjectResponse> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioObjectResponse<FollowProjectResponse> response = (MissioObjectResponse<FollowProjectResponse>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Mirrors requestFollowProject with the unfollow builder. Both emit the FollowProjectResponse
     * taken from an object-shaped response.
     */
    public Observable<FollowProjectResponse> requestUnfollowProject(final Project project) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Unfollow", "Project-" + project.getId());
        return Observable.defer(new Func0<Observable<FollowProjectResponse>>() {
            @Override
            public Observable<FollowProjectResponse> call() {
                UnfollowProjectRequestBuilder builder = new UnfollowProjectRequestBuilder(project);
                ResponseWrapper<FollowProjectResponse> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioObjectResponse<FollowProjectResponse> response = (MissioObjectResponse<FollowProjectResponse>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the single Project from an object response for the given id; the cached lists are not
     * refreshed with it.
     */
    public Observable<Project> requestProject(final String projectId) {
        return Observable.defer(new Func0<Observable<Project>>() {
            @Override
            public Observable<Project> call() {
                ProjectDetailsRequestBuilder builder = new ProjectDetailsRequestBuilder(projectId);
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioObjectResponse<Project> response = (MissioObjectResponse<Project>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * limit and offset are handed unchanged to the builder, and the page of updates is emitted as
     * received.
     */
    public Observable<List<Update>> requestProjectUpdates(final String projectId, final int limit, final int offset) {
        return Observable.defer(new Func0<Observable<List<Update>>>() {
            @Override
            public Observable<List<Update>> call() {
                GetProjectUpdatesRequestBuilder builder = new GetProjectUpdatesRequestBuilder(projectId)
                        .limit(limit).offset(offset);
                ResponseWrapper<Update> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<Update> response = (MissioListResponse<Update>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The three postProjectUpdate methods share one builder and differ only in which payload
     * setter they call: photo bytes, a video path or a text message.
     */
    public Observable<Void> postProjectUpdatePhoto(final String projectId, final byte[] photoData) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Post-Photo-Update", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                MissioRequest request = new UploadProjectUpdateRequestBuilder(projectId).photoData(photoData).build();
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(request);
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    // There is no payload to return, so success shows up as one onNext carrying
                    // null, followed by completion.
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only the file path string is given to the builder here, not the video bytes.
     */
    public Observable<Void> postProjectUpdateVideo(final String projectId, final String videoPath) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Post-Video-Update", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                MissioRequest request = new UploadProjectUpdateRequestBuilder(projectId).videoData(videoPath).build();
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(request);
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Void> postProjectUpdateText(final String projectId, final String message) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Post-Text-Update", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                MissioRequest request = new UploadProjectUpdateRequestBuilder(projectId).message(message).build();
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(request);
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the project's list of ActPreset items; nothing is cached.
     */
    public Observable<List<ActPreset>> getActPresets(final String projectId) {
        return Observable.defer(new Func0<Observable<List<ActPreset>>>() {
            @Override
            public Observable<List<ActPreset>> call() {
                GetActPresetsRequestBuilder getActPresetsRequestBuilder = new GetActPresetsRequestBuilder(projectId);
                ResponseWrapper<ActPreset> responseWrapper = RequestManager.getInstance().submitRequest(getActPresetsRequestBuilder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<ActPreset> response = (MissioListResponse<ActPreset>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * actPresetId takes precedence. When it is non-null only the preset is set and otherActText is
     * ignored; the text is sent only when the preset id is null. Example: ("p1", 3, "help", true)
     * sends preset 3 with followUp true and drops "help", while ("p1", null, "help", false) sends
     * the text instead.
     */
    public Observable<Void> postAct(final String projectId, final Integer actPresetId, final String otherActText, final boolean followUp) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Act", "Project-"+projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                PostActRequestBuilder builder = new PostActRequestBuilder(projectId);
                if (actPresetId != null) {
                    builder.actPreset(actPresetId);
                } else {
                    builder.setOtherActText(otherActText);
                }
                // followUp is set in both branches.
                builder.setFollowUp(followUp);
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Replaces filterCategoryList, which getCategoryName then searches. Until the request
     * succeeds, the list stays the empty list it was initialised with.
     */
    public Observable<List<FilterCategory>> requestProjectCategories() {
        return Observable.defer(new Func0<Observable<List<FilterCategory>>>() {
            @Override
            public Observable<List<FilterCategory>> call() {
                GetProjectCategoriesRequestBuilder builder = new GetProjectCategoriesRequestBuilder();
                ResponseWrapper<FilterCategory> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<FilterCategory> response = (MissioListResponse<FilterCategory>) responseWrapper.getResponse();
                    // Assigned on the io thread. getCategoryName reads whichever list was last
                    // stored, so a lookup made before this point returns an empty string.
                    filterCategoryList = response.getData();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Starts a donation by passing amount and the generalFund flag to the builder. It emits the
     * TransactionDetails taken from an object-shaped response.
     */
    public Observable<TransactionDetails> postGiveInitiate(final String projectId, final float amount, final boolean generalFund) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Give-Begin", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<TransactionDetails>>() {
            @Override
            public Observable<TransactionDetails> call() {
                PostGiveInitiateBuilder builder = new PostGiveInitiateBuilder(projectId).amount(amount).generalFund(generalFund);
                ResponseWrapper<TransactionDetails> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioObjectResponse<TransactionDetails> response = (MissioObjectResponse<TransactionDetails>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up one transaction by project id and transaction id, with no logging and no change to
     * cached state.
     */
    public Observable<TransactionDetails> retrieveTransaction(final String projectId, final String transactionId) {
        return Observable.defer(new Func0<Observable<TransactionDetails>>() {
            @Override
            public Observable<TransactionDetails> call() {
                RetrieveTransactionDetailsBuilder builder = new RetrieveTransactionDetailsBuilder(projectId, transactionId);
                ResponseWrapper<TransactionDetails> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioObjectResponse<TransactionDetails> response = (MissioObjectResponse<TransactionDetails>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * anonymous and giftAid are forwarded as flags. Success emits a single null, like the other
     * Void calls.
     */
    public Observable<Void> processGiveTransaction(final String projectId, final String transactionId, final boolean anonymous, final boolean giftAid) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Give-Process", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                ProcessGiveTransactionRequestBuilder builder = new ProcessGiveTransactionRequestBuilder(projectId, transactionId)
                        .anonymous(anonymous).giftAid(giftAid);
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The event action is built from the platform name. Example: platform "sms" with project id 7
     * logs action "sms-Share" and label "Project-7".
     */
    public Observable<Void> postSocialShare(final String projectId, final String platform) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, platform + "-Share", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                PostShareRequestBuilder builder = new PostShareRequestBuilder(projectId).platform(platform);
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same share builder as postSocialShare, with the platform fixed to "email" and the
     * recipients passed as one string. It logs "Email-Share" rather than the "email-Share" that
     * postSocialShare would give for that platform.
     */
    public Observable<Void> postEmailShare(final String projectId, final String emailList) {
        ServiceHolder.getLoggingService().logEvent(GA_CATEGORY, "Email-Share", "Project-" + projectId);
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                PostShareRequestBuilder builder = new PostShareRequestBuilder(projectId).platform("email").emails(emailList);
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the stored list itself, so it is empty until requestProjectCategories succeeds.
     */
    public List<FilterCategory> getFilterCategoriesList() {
        return filterCategoryList;
    }

    /**
     * Finds the parent category of a subcategory number. It scans each category's subcategories in
     * order and returns the description of the category holding the first match. Example: with
     * category A holding subcategories 1 and 2 and category B holding 3, an input of 3 returns B's
     * description. An unknown number, or a list not yet loaded, falls through to an empty string.
     */
    public String getCategoryName(long subCategoryNumber) {
        for (FilterCategory filterCategory : filterCategoryList) {
            for (FilterSubCategory filterSubCategory : filterCategory.getSubCategoryList()) {
                if (filterSubCategory.getSubCategoryNumber() == subCategoryNumber) {
                    return filterCategory.getDescription();
                }
            }
        }
        return "";
    }
}
