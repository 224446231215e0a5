/*
 * Fetches the ticker list from the server as an RxJava observable in a lazily created singleton.
 * The request waits until subscription, runs on the io scheduler, and either emits the decoded
 * list or fails with the NetworkError.
 */
package com.calbenex.missio.service;

import com.calbenex.missio.model.Ticker;
import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetTickerRequestBuilder;
import com.calbenex.missio.network.response.MissioListResponse;

import java.util.List;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class TickerService {

    private static TickerService instance;

    private List<Ticker> tickerList;

    private TickerService() {

    }

    public static TickerService getInstance() {
        if (instance == null) {
            instance = new TickerService();
        }
        return instance;
    }

    /**
     * Each subscription sends a new request and emits the list straight from the list-shaped
     * response.
     */
    public Observable<List<Ticker>> getTickers() {
        return Observable.defer(new Func0<Observable<List<Ticker>>>() {
            @Override
            public Observable<List<Ticker>> call() {
                GetTickerRequestBuilder getTickerRequestBuilder = new GetTickerRequestBuilder();
                ResponseWrapper<Ticker> responseWrapper = RequestManager.getInstance().submitRequest(getTickerRequestBuilder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    // Because it is thrown inside the defer factory, the wrapped error reaches the
                    // subscriber's onError rather than the caller of getTickers.
                    throw OnErrorThrowable.from(networkError);
                } else {
                    MissioListResponse<Ticker> response = (MissioListResponse<Ticker>) responseWrapper.getResponse();
                    return Observable.just(response.getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
