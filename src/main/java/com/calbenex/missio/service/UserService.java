/*
 * Wraps each user-related server call in a lazily run RxJava 1 Observable and keeps the signed-in
 * user in one process-wide instance. Apart from getGoogleApiToken, every network method follows
 * the same path: a request builder is filled from the arguments, RequestManager submits the built
 * request, a NetworkError becomes onError, and otherwise one result is emitted on an io thread
 * before the stream completes. The login and registration calls store the returned token in
 * SessionManager. retrieveSelf, postMyPicture, joinOrganization and the updateSelf variants pass
 * the returned user to setActiveUser. After construction, setActiveUser is the only writer of the
 * cached user: it updates the field, persists it to shared preferences and pushes it to
 * subscribers of the change stream, and the constructor reads the persisted copy back.
 */
package com.calbenex.missio.service;

import android.accounts.Account;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.calbenex.missio.App;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Empty;
import com.calbenex.missio.model.Geo;
import com.calbenex.missio.model.IsCatholicValue;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Unread;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetBillingInfoRequestBuilder;
import com.calbenex.missio.network.request.GetCompleteProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetEndedProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetGeoRequestBuilder;
import com.calbenex.missio.network.request.GetOngoingProjectsRequestBuilder;
import com.calbenex.missio.network.request.GetProfileUpdatesRequestBuilder;
import com.calbenex.missio.network.request.GetUnreadRequestBuilder;
import com.calbenex.missio.network.request.GetUserUpdatesRequestBuilder;
import com.calbenex.missio.network.request.GetUsersAlikeRequestBuilder;
import com.calbenex.missio.network.request.GetUsersRequestBuilder;
import com.calbenex.missio.network.request.LoginFacebookUserRequestBuilder;
import com.calbenex.missio.network.request.LoginGoogleUserRequestBuilder;
import com.calbenex.missio.network.request.LoginTwitterUserRequestBuilder;
import com.calbenex.missio.network.request.LoginUserRequestBuilder;
import com.calbenex.missio.network.request.MissioRequest;
import com.calbenex.missio.network.request.PostGeoRequestBuilder;
import com.calbenex.missio.network.request.PushTokenRequestBuilder;
import com.calbenex.missio.network.request.RegisterUserRequestBuilder;
import com.calbenex.missio.network.request.ResetPasswordRequestBuilder;
import com.calbenex.missio.network.request.RetrieveSelfRequestBuilder;
import com.calbenex.missio.network.request.RetrieveUserRequestBuilder;
import com.calbenex.missio.network.request.UpdateBillingInfoRequestBuilder;
import com.calbenex.missio.network.request.UpdateSelfRequestBuilder;
import com.calbenex.missio.network.request.UploadMyPictureRequestBuilder;
import com.calbenex.missio.network.response.BillingInfoData;
import com.calbenex.missio.network.response.LoginUserData;
import com.calbenex.missio.network.response.MissioListResponse;
import com.calbenex.missio.network.response.MissioObjectResponse;
import com.calbenex.missio.network.response.MissioResponse;
import com.calbenex.missio.network.response.RegisterUserData;
import com.calbenex.missio.network.response.RetrieveSelfData;
import com.calbenex.missio.network.response.RetrieveUserData;
import com.calbenex.missio.network.response.UpdateSelfData;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One shared instance holds the cached user and the change subject. Each Observable returned here
 * runs on an io thread, so that state is reached from io threads through setActiveUser and from
 * callers' threads through the getters.
 */
public class UserService {
    /**
     * Created on the first getInstance call rather than at class load, so the persisted user is
     * read from shared preferences only when the service is first used.
     */
    private static UserService instance;
    private static final String TAG = UserService.class.getSimpleName();

    /**
     * The cached signed-in user. It may be null if nothing was persisted or if a null user was
     * set. After the constructor, only setActiveUser assigns it.
     */
    private User activeUser;
    /**
     * A PublishSubject does not replay. A subscriber sees only the users set after it subscribes,
     * so it should also read getActiveUser() once to get the current value.
     */
    private PublishSubject<User> activeUserChangeSubject;

    private UserService() {
        // Restores the user saved by the last setActiveUser call, so the cached user is available
        // at startup without a network round trip.
        activeUser = MissioSharedPreferences.getActiveUser();

        activeUserChangeSubject = PublishSubject.create();
    }

    /**
     * Creates the instance lazily on first use. Later calls return the same object, together with
     * its cached user and subject.
     */
    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    /**
     * Nothing in this class completes or errors this stream. It only receives onNext from
     * setActiveUser, and that includes null users.
     */
    public Observable<User> getActiveUserChangeObservable() {
        return activeUserChangeSubject;
    }

    public User getActiveUser() {
        return activeUser;
    }

    /**
     * Fetches the profile updates for user id. The request is built inside defer, so nothing is
     * sent until subscription, and each new subscription sends a fresh request.
     */
    public Observable<List<Update>> getProfileUpdates(final int id) {

        return Observable.defer(new Func0<Observable<List<Update>>>() {
            @Override
            public Observable<List<Update>> call() {
                // A new builder is made on every subscription, so two concurrent subscriptions
                // never share builder state.
                GetProfileUpdatesRequestBuilder getProfileUpdatesRequestBuilder = new GetProfileUpdatesRequestBuilder()
                        .userId(id);

                // submitRequest returns its wrapper directly instead of a callback. Because this
                // runs under subscribeOn(Schedulers.io()), the wait happens on an io thread and
                // not on the subscriber's thread.
                ResponseWrapper<Update> responseWrapper = RequestManager.getInstance().submitRequest(getProfileUpdatesRequestBuilder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                // A non-null NetworkError means the response is not usable. Throwing here is
                // caught by defer and delivered to the subscriber's onError, so the cast below
                // never runs on failure.
                if (networkError != null) {
                    // OnErrorThrowable.from wraps the NetworkError, and subscribers find it as the
                    // cause of the Throwable they receive.
                    throw OnErrorThrowable.from(networkError);
                }

                // This raw cast expects a list response for this request. If the response were of
                // another kind, the ClassCastException would also end in onError.
                MissioListResponse<Update> response = (MissioListResponse) responseWrapper.getResponse();
                // The whole list is emitted as a single item before completion. An empty list
                // arrives as one empty-list item, not as no item.
                return Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one slice of a user's updates. limit and offset go to the builder unchanged and no
     * paging state is kept here, so a caller loading further pages must compute each next offset
     * itself.
     */
    public Observable<List<Update>> getUserUpdates(final int id, final int limit, final int offset) {

        return Observable.defer(new Func0<Observable<List<Update>>>() {
            @Override
            public Observable<List<Update>> call() {
                GetUserUpdatesRequestBuilder getUserUpdatesRequestBuilder = new GetUserUpdatesRequestBuilder(id)
                        .limit(limit)
                        .offset(offset);

                ResponseWrapper<Update> responseWrapper = RequestManager.getInstance().submitRequest(getUserUpdatesRequestBuilder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<Update> response = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same flow as getProfileUpdates but has no arguments to pass. The resulting list
     * of users is emitted once.
     */
    public Observable<List<User>> getAlikeUsers() {

        return Observable.defer(new Func0<Observable<List<User>>>() {
            @Override
            public Observable<List<User>> call() {
                GetUsersAlikeRequestBuilder getUsersAlikeRequestBuilder = new GetUsersAlikeRequestBuilder();

                ResponseWrapper<User> responseWrapper = RequestManager.getInstance().submitRequest(getUsersAlikeRequestBuilder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<User> response = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Here the user id is a String given to the builder constructor. The whole RetrieveUserData
     * object is emitted, not a User taken out of it, and the cached active user is left untouched.
     */
    public Observable<RetrieveUserData> retrieveUser(final String id) {

        return Observable.defer(new Func0<Observable<RetrieveUserData>>() {
            @Override
            public Observable<RetrieveUserData> call() {
                RetrieveUserRequestBuilder builder = new RetrieveUserRequestBuilder(id);
                ResponseWrapper<RetrieveUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                // This is an object response, so getData() is the single RetrieveUserData.
                MissioObjectResponse<RetrieveUserData> response = (MissioObjectResponse) responseWrapper.getResponse();
                return Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Refreshes the signed-in user from the server and makes it the active user as a side effect.
     * Change-stream subscribers are therefore notified before this Observable emits.
     */
    public Observable<User> retrieveSelf() {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                RetrieveSelfRequestBuilder builder = new RetrieveSelfRequestBuilder();
                ResponseWrapper<RetrieveSelfData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<RetrieveSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                // Only the User is taken from RetrieveSelfData. The rest of that object is not
                // passed on.
                User user = missioResponse.getData().getUser();
                // This runs before just(user) is returned. By the time the subscriber's onNext
                // fires, getActiveUser() and shared preferences already hold this user, and
                // change-stream subscribers have already run on this io thread.
                setActiveUser(user);
                return Observable.just(user);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uploads a picture and adopts the user returned with it as the active user. The array reaches
     * the builder only when the request is built at subscription time, so the builder gets
     * whatever the array holds at that moment.
     */
    public Observable<User> postMyPicture(final byte[] photoData) {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                MissioRequest request = new UploadMyPictureRequestBuilder()
                        .photoData(photoData)
                        .build();

                // The upload reply is read as RetrieveSelfData, the same shape retrieveSelf uses,
                // which is what lets the user be taken from it below.
                ResponseWrapper<RetrieveSelfData> responseWrapper = RequestManager.getInstance().submitRequest(request);

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<RetrieveSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                User user = missioResponse.getData().getUser();
                // As in retrieveSelf, the active user is set before emission, so the change stream
                // fires before this Observable's onNext.
                setActiveUser(user);
                return Observable.just(user);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Passes a fresh builder with no options set.
     */
    public Observable<List<User>> requestUsers() {
        return requestUsers(new GetUsersRequestBuilder());
    }

    /**
     * build() is called inside defer. Settings applied to requestBuilder after this method returns
     * but before subscription are included, and every resubscription rebuilds from the same
     * builder object.
     */
    public Observable<List<User>> requestUsers(final GetUsersRequestBuilder requestBuilder) {

        return Observable.defer(new Func0<Observable<List<User>>>() {
            @Override
            public Observable<List<User>> call() {

                // If build() throws, that also happens inside defer, so it reaches onError.
                ResponseWrapper<User> responseWrapper = RequestManager.getInstance().submitRequest(requestBuilder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<User> response = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(response.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only organizationId is set on the builder; every other field stays at whatever the builder
     * holds by default.
     */
    public Observable<User> joinOrganization(final int organizationId) {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                UpdateSelfRequestBuilder builder = new UpdateSelfRequestBuilder();
                builder.organizationId(organizationId);
                ResponseWrapper<UpdateSelfData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<UpdateSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                // The returned user replaces the cached one, so the change of organization shows
                // up in getActiveUser() and on the change stream.
                setActiveUser(missioResponse.getData().getUser());
                // Emits the field that was just assigned, read back through getActiveUser(),
                // rather than a local variable as retrieveSelf does.
                return Observable.just(getActiveUser());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Updates profile fields but sends neither email nor password. Every argument goes to the
     * builder as given, so how a null String or a null organizationId is sent depends on
     * UpdateSelfRequestBuilder.
     */
    public Observable<User> updateSelf(final String firstName,
                                       final String lastName,
                                       final String country,
                                       final String city,
                                       final String state,
                                       final String zip,
                                       final IsCatholicValue isCatholic,
                                       final Integer organizationId) {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                UpdateSelfRequestBuilder builder = new UpdateSelfRequestBuilder();
                builder.firstName(firstName)
                        .lastName(lastName)
                        .country(country)
                        .city(city)
                        .state(state)
                        .zip(zip)
                        .isCatholic(isCatholic)
                        .organizationId(organizationId);
                ResponseWrapper<UpdateSelfData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<UpdateSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                setActiveUser(missioResponse.getData().getUser());
                return Observable.just(getActiveUser());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same as updateSelf, but it also sends email and a single password field. Compare
     * updateSelfNewPassword, which sends the current and new passwords separately.
     */
    public Observable<User> updateSelfWithPassword(final String email,
                                                   final String firstName,
                                                   final String lastName,
                                                   final String password,
                                                   final String country,
                                                   final String city,
                                                   final String state,
                                                   final String zip,
                                                   final IsCatholicValue isCatholic,
                                                   final Integer organizationId) {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                UpdateSelfRequestBuilder builder = new UpdateSelfRequestBuilder();
                builder.email(email)
                        .firstName(firstName)
                        .lastName(lastName)
                        .password(password)
                        .country(country)
                        .city(city)
                        .state(state)
                        .zip(zip)
                        .isCatholic(isCatholic)
                        .organizationId(organizationId);
                ResponseWrapper<UpdateSelfData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<UpdateSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                setActiveUser(missioResponse.getData().getUser());
                return Observable.just(getActiveUser());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends both currentPassword and newPassword along with the profile fields. A rejected change
     * reaches the subscriber as onError only if RequestManager reports it as a NetworkError.
     */
    public Observable<User> updateSelfNewPassword(final String email,
                                                  final String firstName,
                                                  final String lastName,
                                                  final String currentPassword,
                                                  final String newPassword,
                                                  final String country,
                                                  final String city,
                                                  final String state,
                                                  final String zip,
                                                  final IsCatholicValue isCatholic,
                                                  final Integer organizationId) {

        return Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                UpdateSelfRequestBuilder builder = new UpdateSelfRequestBuilder();
                builder.email(email)
                        .firstName(firstName)
                        .lastName(lastName)
                        .currentPassword(currentPassword)
                        .newPassword(newPassword)
                        .country(country)
                        .city(city)
                        .state(state)
                        .zip(zip)
                        .isCatholic(isCatholic)
                        .organizationId(organizationId);
                ResponseWrapper<UpdateSelfData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<UpdateSelfData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                setActiveUser(missioResponse.getData().getUser());
                return Observable.just(getActiveUser());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The billing data is emitted to the subscriber and is not kept by this service.
     */
    public Observable<BillingInfoData> getBillingInfo() {

        return Observable.defer(new Func0<Observable<BillingInfoData>>() {
            @Override
            public Observable<BillingInfoData> call() {
                GetBillingInfoRequestBuilder builder = new GetBillingInfoRequestBuilder();
                ResponseWrapper<BillingInfoData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<BillingInfoData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * All card and address values are strings passed to the builder unchanged, and this method
     * checks none of their formats.
     */
    public Observable<Boolean> updateBillingInfo(final String firstName,
                                                 final String lastName,
                                                 final String address1,
                                                 final String address2,
                                                 final String country,
                                                 final String city,
                                                 final String state,
                                                 final String zip,
                                                 final String cardType,
                                                 final String cardNumber,
                                                 final String cardExpiryDate,
                                                 final String securityCode) {

        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {

                UpdateBillingInfoRequestBuilder builder = new UpdateBillingInfoRequestBuilder();
                builder.firstName(firstName)
                        .lastName(lastName)
                        .address1(address1)
                        .address2(address2)
                        .country(country)
                        .city(city)
                        .state(state)
                        .zip(zip)
                        .cardType(cardType)
                        .cardNumber(cardNumber)
                        .cardExpiryDate(cardExpiryDate)
                        .securityCode(securityCode);

                // A raw ResponseWrapper is used because only the generic response's success flag
                // is read, so no data type is bound.
                ResponseWrapper responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                // Emits the response's isSuccess() value. A reply without a NetworkError can still
                // emit false, so subscribers must check the Boolean and not just rely on the
                // absence of onError.
                return Observable.just(responseWrapper.getResponse().isSuccess());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Exchanges email and password for an auth token. Only the token is kept: the active user is
     * not set here, and retrieveSelf is the shown way to load it.
     */
    public Observable<Void> loginUser(final String email,
                                      final String password) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                LoginUserRequestBuilder builder = new LoginUserRequestBuilder();
                builder.email(email)
                        .password(password);

                // The token is read from LoginUserData, and nothing else in that object is used.
                ResponseWrapper<LoginUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<LoginUserData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                String authToken = missioResponse.getData().getToken();
                // The token is stored before the item is emitted, so SessionManager already holds
                // it by the time onNext runs.
                SessionManager.getInstance().setAuthToken(authToken);
                // The Observable is typed Void, so a single null item signals success. Subscribers
                // should react to the event in onNext or onCompleted and not use the value.
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same token flow as loginUser, with the provider access token as the only
     * credential sent.
     */
    public Observable<Void> loginFacebookUser(final String accessToken) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                LoginFacebookUserRequestBuilder builder = new LoginFacebookUserRequestBuilder();
                builder.accessToken(accessToken);

                ResponseWrapper<LoginUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<LoginUserData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                String authToken = missioResponse.getData().getToken();
                SessionManager.getInstance().setAuthToken(authToken);
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends all four values together in one request. email is passed as given, even if it is null.
     */
    public Observable<Void> loginTwitterUser(final String oauthToken,
                                             final String oauthTokenSecret,
                                             final String userId,
                                             final String email) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                LoginTwitterUserRequestBuilder builder = new LoginTwitterUserRequestBuilder();
                builder.oauthToken(oauthToken)
                        .oauthTokenSecret(oauthTokenSecret)
                        .userId(userId)
                        .email(email);

                ResponseWrapper<LoginUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<LoginUserData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                String authToken = missioResponse.getData().getToken();
                SessionManager.getInstance().setAuthToken(authToken);
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * getGoogleApiToken can emit null, so a caller that feeds its result in here should check the
     * token first, because this method passes it to the builder unchanged.
     */
    public Observable<Void> loginGoogleUser(final String accessToken) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                LoginGoogleUserRequestBuilder builder = new LoginGoogleUserRequestBuilder();
                builder.accessToken(accessToken);

                ResponseWrapper<LoginUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<LoginUserData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                String authToken = missioResponse.getData().getToken();
                SessionManager.getInstance().setAuthToken(authToken);
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Registration also signs the user in: the token from RegisterUserData is stored just as the
     * login methods store theirs, and here too the active user is not set.
     */
    public Observable<Void> registerUser(final String email,
                                         final String firstName,
                                         final String lastName,
                                         final String password) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                RegisterUserRequestBuilder builder = new RegisterUserRequestBuilder();
                builder.email(email)
                        .firstName(firstName)
                        .lastName(lastName)
                        .password(password);

                ResponseWrapper<RegisterUserData> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<RegisterUserData> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                String authToken = missioResponse.getData().getToken();
                SessionManager.getInstance().setAuthToken(authToken);
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the whole MissioResponse rather than a data field, leaving the caller to inspect it.
     */
    public Observable<MissioResponse> resetPassword(final String email) {
        return Observable.defer(new Func0<Observable<MissioResponse>>() {
            @Override
            public Observable<MissioResponse> call() {
                ResetPasswordRequestBuilder builder = new ResetPasswordRequestBuilder();
                builder.email(email);

                ResponseWrapper<MissioResponse> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }
                // The response is emitted even when its success flag is false, because only a
                // NetworkError turns into onError here.
                return Observable.just(responseWrapper.getResponse());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Like resetPassword, this emits the raw MissioResponse, with the same rule that only a
     * NetworkError becomes onError.
     */
    public Observable<MissioResponse> sendPushToken(final String token) {
        return Observable.defer(new Func0<Observable<MissioResponse>>() {
            @Override
            public Observable<MissioResponse> call() {
                PushTokenRequestBuilder builder = new PushTokenRequestBuilder();
                builder.token(token);

                ResponseWrapper<MissioResponse> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }
                return Observable.just(responseWrapper.getResponse());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches a Geo object. No coordinates are sent with this request.
     */
    public Observable<Geo> getGeo() {
        return Observable.defer(new Func0<Observable<Geo>>() {
            @Override
            public Observable<Geo> call() {
                GetGeoRequestBuilder builder = new GetGeoRequestBuilder();
                ResponseWrapper<Geo> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<Geo> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends one coordinate pair. The Empty-typed response is never read; success means the absence
     * of a NetworkError, which is signalled by a single null item.
     */
    public Observable<Void> postGeo(final double lat, final double lon) {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {

                PostGeoRequestBuilder builder = new PostGeoRequestBuilder()
                        .lat(lat)
                        .lon(lon);

                ResponseWrapper<Empty> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The three project queries differ only in the builder they use. Each takes the user id in the
     * builder constructor and emits the full list once.
     */
    public Observable<List<Project>> getOngoingProjects(final int userId) {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {

                GetOngoingProjectsRequestBuilder builder = new GetOngoingProjectsRequestBuilder(userId);
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<Project> missioResponse = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same flow as getOngoingProjects, using the ended-projects builder.
     */
    public Observable<List<Project>> getEndedProjects(final int userId) {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {

                GetEndedProjectsRequestBuilder builder = new GetEndedProjectsRequestBuilder(userId);
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<Project> missioResponse = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same flow as getOngoingProjects, using the complete-projects builder.
     */
    public Observable<List<Project>> getCompleteProjects(final int userId) {
        return Observable.defer(new Func0<Observable<List<Project>>>() {
            @Override
            public Observable<List<Project>> call() {

                GetCompleteProjectsRequestBuilder builder = new GetCompleteProjectsRequestBuilder(userId);
                ResponseWrapper<Project> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioListResponse<Project> missioResponse = (MissioListResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the Unread object from the response data, unchanged and without caching it.
     */
    public Observable<Unread> getUnread() {
        return Observable.defer(new Func0<Observable<Unread>>() {
            @Override
            public Observable<Unread> call() {
                GetUnreadRequestBuilder builder = new GetUnreadRequestBuilder();
                ResponseWrapper<Unread> responseWrapper = RequestManager.getInstance().submitRequest(builder.build());

                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                }

                MissioObjectResponse<Unread> missioResponse = (MissioObjectResponse) responseWrapper.getResponse();
                return Observable.just(missioResponse.getData());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gets a Google OAuth token for the Plus account. The work runs on an io thread because
     * GoogleAuthUtil.getToken blocks and must not be called on the main thread.
     */
    public Observable<String> getGoogleApiToken(final GoogleApiClient googleApiClient) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {

                // The client is used as passed and no connect call happens here, so the caller
                // must supply a client that the Plus account API can read from.
                String accountName = Plus.AccountApi.getAccountName(googleApiClient);
                // The account is built from that name with the standard Google account type, which
                // getToken uses to find the account on the device.
                Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);

                // This variable is final and assigned only inside the try, so the compiler checks
                // that every path either assigns it or leaves through a return or a throw.
                final Observable<String> googleAuthTokenObservable;

                // Catch order matters: UserRecoverableAuthException extends GoogleAuthException,
                // so it must be caught first or it would fall into the null-emitting branch.
                // IOException and GoogleAuthException both end in one null item, so a subscriber
                // cannot tell them apart; only the recoverable case reaches onError.
                try {
                    // The scopes are separated by spaces after the oauth2: prefix. Changing them
                    // changes what the token grants and can require new consent, which shows up as
                    // UserRecoverableAuthException.
                    String scopes = "oauth2:https://www.googleapis.com/auth/plus.login " +
                            "https://www.googleapis.com/auth/plus.me " +
                            "email";

                    // The application context comes from App.getContext(), so no Activity is
                    // needed to request the token itself.
                    String authToken = GoogleAuthUtil.getToken(App.getContext(), account, scopes);
                    googleAuthTokenObservable = Observable.just(authToken);
                } catch (IOException transientEx) {
                    // network or server error: emit no token
                    return Observable.just(null);
                } catch (UserRecoverableAuthException e) {
                    // the user has to resolve this, so hand it on to the subscriber
                    throw OnErrorThrowable.from(e);
                } catch (GoogleAuthException e) {
                    // unrecoverable auth failure: emit no token
                    return Observable.just(null);
                }

                // This line is reached only after getToken has returned, so it emits the token
                // once and then completes.
                return googleAuthTokenObservable;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Order matters: the field is updated before the subject emits, so a subscriber that calls
     * getActiveUser() from onNext sees the new user. The user is also written to shared
     * preferences, so the constructor restores it on the next launch. Called from io threads by
     * the fetch and update methods, so subscribers get onNext on that thread unless they observe
     * elsewhere; synchronized, so two of those threads set and emit one user after the other. A
     * null user is stored and emitted as it is.
     */
    public synchronized void setActiveUser(User user) {
        activeUser = user;
        MissioSharedPreferences.saveActiveUser(user);
        activeUserChangeSubject.onNext(activeUser);
    }
}
