/*
 * Wraps the server's organization requests in RxJava Observables: listing, a single fetch,
 * updates, follow, unfollow and posting photo, video or text updates. Each method defers its work,
 * so the request is built and sent through RequestManager only on subscription and on the io
 * scheduler. A NetworkError is thrown as OnErrorThrowable and reaches onError. The write actions
 * also log an analytics event when they are called, and they emit a single null item on success.
 */
package com.calbenex.missio.service;

import com.calbenex.missio.model.Empty;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetOrganizationRequestBuilder;
import com.calbenex.missio.network.request.GetOrganizationUpdatesRequestBuilder;
import com.calbenex.missio.network.request.GetOrganizationsRequestBuilder;
import com.calbenex.missio.network.request.MissioRequest;
import com.calbenex.missio.network.request.PostFollowOrganizationBuilder;
import com.calbenex.missio.network.request.PostUnfollowOrganizationBuilder;
import com.calbenex.missio.network.request.UploadOrganizationUpdateRequestBuilder;
import com.calbenex.missio.network.response.MissioListResponse;
import com.calbenex.missio.network.response.MissioObjectResponse;

import java.util.List;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Singleton service class to handle getting lists of {@link Organization} objects.
 */

public class OrganizationService {

    private static OrganizationService instance;

    /**
     * Category name for the analytics events that the write actions log.
     */
    private static final String GA_ORGANIZATION = "Organization";

    private OrganizationService() {

    }

    public static OrganizationService getInstance() {
        if (instance == null) {
            instance = new OrganizationService();
        }

        return instance;
    }

    /**
     * The caller's builder is built only at subscription, so changes made to it before then are
     * sent, and each subscription builds it again. The list response's data is emitted once.
     */
    public Observable<List<Organization>> requestOrganizations(final GetOrganizationsRequestBuilder requestBuilder) {
        return Observable.defer(new Func0<Observable<List<Organization>>>() {
            @Override
            public Observable<List<Organization>> call() {
                ResponseWrapper<Organization> response = RequestManager.getInstance().submitRequest(requestBuilder.build());

                NetworkError error = response.getNetworkError();

                if (error != null) {
                    throw OnErrorThrowable.from(error);
                } else {
                    MissioListResponse<Organization> organizationsResponse = (MissioListResponse<Organization>) response.getResponse();
                    return Observable.just(organizationsResponse.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * limit and offset go to the builder as given and are not checked here.
     */
    public Observable<List<Update>> getOrganizationUpdates(final int organizationId,
                                                           final int limit,
                                                           final int offset) {
        return Observable.defer(new Func0<Observable<List<Update>>>() {
            @Override
            public Observable<List<Update>> call() {
                GetOrganizationUpdatesRequestBuilder getOrganizationUpdatesRequestBuilder = new GetOrganizationUpdatesRequestBuilder(organizationId)
                        .limit(limit)
                        .offset(offset);
                ResponseWrapper<Update> response = RequestManager.getInstance().submitRequest(getOrganizationUpdatesRequestBuilder.build());

                NetworkError error = response.getNetworkError();

                if (error != null) {
                    throw OnErrorThrowable.from(error);
                } else {
                    MissioListResponse<Update> updatesResponse = (MissioListResponse<Update>) response.getResponse();
                    return Observable.just(updatesResponse.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads an object response rather than a list and emits its one organization.
     */
    public Observable<Organization> getOrganization(final int organizationId) {
        return Observable.defer(new Func0<Observable<Organization>>() {
            @Override
            public Observable<Organization> call() {
                GetOrganizationRequestBuilder getOrganizationRequestBuilder = new GetOrganizationRequestBuilder(organizationId);
                ResponseWrapper<Organization> response = RequestManager.getInstance().submitRequest(getOrganizationRequestBuilder.build());

                NetworkError error = response.getNetworkError();

                if (error != null) {
                    throw OnErrorThrowable.from(error);
                } else {
                    MissioObjectResponse<Organization> organizationObjectResponse = (MissioObjectResponse<Organization>) response.getResponse();
                    return Observable.just(organizationObjectResponse.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Void> followOrganization(final int organizationId) {
        // The event is logged when the method is called, even if nothing ever subscribes, and once
        // per call no matter how many subscribers there are. The label ends in the ID, so ID 12
        // gives "Organization-12".
        ServiceHolder.getLoggingService().logEvent(GA_ORGANIZATION,"Follow","Organization-" + organizationId);

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                PostFollowOrganizationBuilder builder = new PostFollowOrganizationBuilder(organizationId);
                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    // The empty body is not read, and success is a single null item, the only
                    // value an Observable<Void> can carry.
                    return Observable.just(null);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Void> unfollowOrganization(final int organizationId) {
        // As with follow, the event is logged at call time, not at subscription.
        ServiceHolder.getLoggingService().logEvent(GA_ORGANIZATION,"Unfollow","Organization-" + organizationId);

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                PostUnfollowOrganizationBuilder builder = new PostUnfollowOrganizationBuilder(organizationId);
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
     * Sends the bytes as an update for organization id. The event is logged at call time and the
     * request is built at subscription.
     */
    public Observable<Void> postOrganizationUpdatePhoto(final int id, final byte[] photoData) {
        ServiceHolder.getLoggingService().logEvent(GA_ORGANIZATION,"Post-Photo-Update","Organization-" + id);

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {

                MissioRequest request = new UploadOrganizationUpdateRequestBuilder(id)
                        .photoData(photoData)
                        .build();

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
     * Passes the video's path string to the builder, not its data. The request is built only at
     * subscription.
     */
    public Observable<Void> postOrganizationUpdateVideo(final int id, final String videoPath) {
        ServiceHolder.getLoggingService().logEvent(GA_ORGANIZATION,"Post-Video-Update","Organization-" + id);

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {

                MissioRequest request = new UploadOrganizationUpdateRequestBuilder(id)
                        .videoData(videoPath)
                        .build();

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
     * Builds a text-only update from message; otherwise it follows the same flow as the photo and
     * video posts.
     */
    public Observable<Void> postOrganizationUpdateText(final int id, final String message) {
        ServiceHolder.getLoggingService().logEvent(GA_ORGANIZATION,"Post-Text-Update","Organization-" + id);

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {

                MissioRequest request = new UploadOrganizationUpdateRequestBuilder(id)
                        .message(message)
                        .build();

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
}
