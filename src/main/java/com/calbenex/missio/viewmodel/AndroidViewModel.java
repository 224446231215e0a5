package com.calbenex.missio.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the view models. A fragment sets itself as the change listener and hands in its
 * activity as the context; the view model raises a property name whenever that property
 * changes, and the listener hears it on the main thread. The context and the listener are not
 * parcelled, only whether the view model has been initialized.
 */
public abstract class AndroidViewModel implements Parcelable {

    /**
     * Not parcelled: after a restore both stay null until the fragment sets them again.
     */
    private Context context;
    private OnPropertyChangeListener changeListener;
    private boolean instantiated;

    public AndroidViewModel() {
    }

    protected AndroidViewModel(Parcel in) {
        // Reads must mirror writeToParcel byte for byte; a subclass reads its own fields after
        // this constructor.
        instantiated = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (instantiated ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setChangeListener(OnPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public boolean isInstantiated() {
        return instantiated;
    }

    public void setIsInstantiated(boolean instantiated) {
        this.instantiated = instantiated;
    }

    /**
     * Raises every property again, for views made anew; subclasses raise theirs after calling
     * this.
     */
    public void notifyFullUpdate() {
    }

    /**
     * May be called on any thread.
     */
    protected void raisePropertyChanged(final String propertyName) {
        // A thread with no looper gets null from myLooper, so its change is posted as well.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(propertyName);
        } else {
            // The posted delivery runs later and reads the listener then, not at the time of the
            // call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(propertyName);
                }
            });
        }
    }

    private void deliver(String propertyName) {
        // A change raised with no listener is dropped; notifyFullUpdate is how new views catch up.
        if (changeListener != null) {
            changeListener.onPropertyChanged(propertyName);
        }
    }

    public interface OnPropertyChangeListener {
        void onPropertyChanged(String propertyName);
    }
}
