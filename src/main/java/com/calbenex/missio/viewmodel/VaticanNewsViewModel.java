/*
 * Holds a news list for a screen and announces changes under the NEWS key. initialize requests the
 * list from NewsService and stores it through setNews, which raises NEWS. Errors are only logged
 * and leave the current list in place. The list is parcelled as a typed list and restored into a
 * fresh ArrayList, while the service is fetched again from ServiceHolder.
 */
package com.calbenex.missio.viewmodel;

import android.app.Activity;
import android.os.Parcel;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.News;
import com.calbenex.missio.service.NewsService;
import com.calbenex.missio.service.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.functions.Action1;

public class VaticanNewsViewModel extends AndroidViewModel {
    public static final String NEWS = "NEWS";

    private static final String TAG = VaticanNewsViewModel.class.getSimpleName();

    private List<News> newsList;
    private NewsService newsService;

    public VaticanNewsViewModel() {
        super();

        this.newsService = ServiceHolder.getNewsService();
    }

    /**
     * Reads back exactly what writeToParcel writes after the superclass state: one typed list of
     * News.
     */
    public VaticanNewsViewModel(Parcel in) {
        super(in);
        this.newsList = new ArrayList<>();
        in.readTypedList(this.newsList, News.CREATOR);

        this.newsService = ServiceHolder.getNewsService();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(this.newsList);
    }

    @Override
    public void notifyFullUpdate() {
        super.notifyFullUpdate();
        raisePropertyChanged(NEWS);
    }

    public void initialize() {

        // getContext() must be an Activity for this cast. Each call sends a new request and
        // replaces the whole list on success.
        AppObservable.bindActivity((Activity) getContext(), this.newsService.getNews())
                .subscribe(new Action1<List<News>>() {
                               @Override
                               public void call(List<News> news) {
                                   setNews(news);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   MLog.e(TAG, throwable.getMessage(), throwable);
                               }
                           }
                );
    }

    public List<News> getNews() {
        return this.newsList;
    }

    public void setNews(List<News> news) {
        this.newsList = news;
        raisePropertyChanged(NEWS);
    }

}
