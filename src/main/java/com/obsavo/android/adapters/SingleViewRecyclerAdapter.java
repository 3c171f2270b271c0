/*
 * Shows a list of items in a RecyclerView, every row using the same inflated layout. Each new row
 * view gets one filler from the filler creator, which the holder keeps and reuses to fill whatever
 * item is bound to that row. A click on a row passes the item at the row's current position to the
 * click listener.
 */
package com.obsavo.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsavo.android.logic.viewfillers.ViewFillerCreatorWrapper.ItemFiller;
import com.obsavo.android.operators.fillers.BaseMultiViewFillerCreator;
import com.obsavo.operators.actions.ParametrizedAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown with one item layout; a click on an item view gives the item.
 */
public class SingleViewRecyclerAdapter<T> extends RecyclerView.Adapter<SingleViewRecyclerAdapter<T>.Holder> {
    private final int itemLayout;
    private final BaseMultiViewFillerCreator<T> fillerCreator;
    private List<T> items = new ArrayList<>();
    private ParametrizedAction<T> onClickListener;

    public SingleViewRecyclerAdapter(@LayoutRes int itemLayout, BaseMultiViewFillerCreator<T> fillerCreator) {
        this.itemLayout = itemLayout;
        this.fillerCreator = fillerCreator;
    }

    /** A null list empties the adapter. */
    public void replaceItems(List<T> newItems) {
        // The list is copied, so later changes to the caller's list only show after another call
        // to replaceItems.
        items = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public void setOnClickListener(ParametrizedAction<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // The filler is made once per inflated view, not once per bind.
        Holder holder = new Holder(view, fillerCreator.create(view));
        view.setOnClickListener(v -> {
            // The position is read at click time because holders are recycled. It is NO_POSITION
            // while a data change is still being laid out, and the click is then ignored.
            int position = holder.getAdapterPosition();
            if (onClickListener != null && position != RecyclerView.NO_POSITION)
                onClickListener.execute(items.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The filler gets the row view's own context.
        holder.filler.fill(items.get(position), holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final ItemFiller<T> filler;

        Holder(View itemView, ItemFiller<T> filler) {
            super(itemView);
            this.filler = filler;
        }
    }
}
