// Stand-in for the calendar library's RecyclerView adapter base (its shrunk name a_2 is what the
// app's YearListAdapter extends): items of one type, views made and bound by the subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The context views are made in. */
    protected final Context e;
    protected final List<T> items = new ArrayList<>();

    public a_2(Context context) {
        e = context;
    }

    /** Makes a holder (onCreateDefaultViewHolder). */
    protected abstract RecyclerView.ViewHolder r(ViewGroup parent, int viewType);

    /** Binds an item (onBindViewHolder). */
    protected abstract void q(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return r(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        q(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
