/*
 * Fetches the news list from the server as an RxJava Observable through the shared RequestManager.
 */
package com.calbenex.missio.service;

import com.calbenex.missio.model.News;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetNewsRequestBuilder;
import com.calbenex.missio.network.response.MissioListResponse;

import java.util.List;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Singleton service class to handle getting a list of {@link News} objects.
 */

public class NewsService {

    private static NewsService instance;

    private NewsService() {

    }

    public static NewsService getInstance() {
        if (instance == null) {
            instance = new NewsService();
        }

        return instance;
    }

    /**
     * Defer waits until subscription to build and send the request, so each subscriber sends its
     * own request on the io scheduler. A NetworkError in the response is thrown as
     * OnErrorThrowable and reaches onError. Otherwise the list data is emitted once and the stream
     * completes.
     */
    public Observable<List<News>> getNews() {
        return Observable.defer(new Func0<Observable<List<News>>>() {
            @Override
            public Observable<List<News>> call() {
                GetNewsRequestBuilder getNewsRequestBuilder = new GetNewsRequestBuilder();
                ResponseWrapper<News> response = RequestManager.getInstance().submitRequest(getNewsRequestBuilder.build());
                NetworkError error = response.getNetworkError();
                if (error != null) {
                    throw OnErrorThrowable.from(error);
                } else {
                    // The unchecked cast relies on this request yielding a MissioListResponse.
                    MissioListResponse<News> newsResponse = (MissioListResponse<News>) response.getResponse();
                    return Observable.just(newsResponse.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
