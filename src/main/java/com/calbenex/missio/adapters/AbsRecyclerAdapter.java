/*
 * Base for list adapters that keeps one ordered list of items of type T, along with the context
 * and a layout inflater built from it at construction. Subclasses supply view holder creation and
 * binding. The list helpers change the data only and never notify the RecyclerView, so a caller
 * that changes the list has to notify the adapter for the change to show.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> mainList;

    public AbsRecyclerAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.mainList = new ArrayList<T>();
    }

    @Override
    public int getItemCount() {
        // A list set to null through setList counts as empty here instead of throwing.
        return mainList == null ? 0 : mainList.size();
    }

    public Context getContext(){
        return context;
    }

    public LayoutInflater getLayoutInflater(){
        return layoutInflater;
    }

    public List<T> getList() {
        return mainList;
    }

    public void setList(List<T> list) {
        this.mainList = list;
    }

    public void appendList(List<T> list) {
        this.mainList.addAll(list);
    }

    public T getItem(int position) {
        return mainList.get(position);
    }

    public void replaceAt(int position, T element) {
        this.mainList.remove(position);
        this.mainList.add(position, element);
    }

    public void addAt(int position, T element){
        this.mainList.add(position, element);
    }
}
