/*
 * Shows IR key buttons for items of any type T. NIRDevice items get their name as the label and a
 * background chosen by function id. Edit mode adds edit and delete buttons to each row. Every tap
 * goes to one OnKeyActionListener, and each handler looks up the item from the position stored in
 * the row's tag at bind time.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.NIRDevice;

import java.util.List;

public class IRKeyAdapter<T> extends RecyclerView.Adapter<IRKeyAdapter.KeyViewHolder> {
    private Context context;
    private List<T> items;
    private boolean editMode = false;
    private OnKeyActionListener listener;
    private boolean checkable=false;

    public IRKeyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView, so a caller changing the list after first layout must call
     * notifyDataSetChanged itself. It must be set before layout, since getItemCount reads it
     * without a null check.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setListener(OnKeyActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.ir_key_item_layout, parent, false);
        return new KeyViewHolder(root);
    }

    public void setCheckable(boolean checkable){
        this.checkable=checkable;
    }

    public boolean isCheckable(){
        return checkable;
    }
    @Override
    public void onBindViewHolder(final KeyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final T t = items.get(position);
        // Only NIRDevice items get a label here; items of other types keep whatever text the
        // recycled view showed before.
        if (t instanceof NIRDevice) {
            holder.keyButton.setText(((NIRDevice) t).getName());
        }
        // Outside edit mode the listeners are cleared as well as the buttons hidden, so a recycled
        // row keeps no handlers from an earlier edit-mode bind.
        if (editMode) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEdit(holder.keyButton, items.get((int) holder.itemView.getTag()));
                    }
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(holder.itemView, items.get((Integer) holder.itemView.getTag()));
                    }
                }
            });
        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
        }
        // Items of other types set no background, so they keep the one left from the row's
        // previous bind.
        if (t instanceof NIRDevice) {
            if (((NIRDevice) t).getFunId() != 0) {
                holder.keyButton.setBackgroundResource(R.drawable.button_n);
            } else {
                holder.keyButton.setBackgroundResource(R.drawable.button_p);

            }
        }
        holder.keyButton.setOnClickListener(null);
        holder.keyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onKeyClick(items.get((int) holder.itemView.getTag()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class KeyViewHolder extends RecyclerView.ViewHolder {
        private Button keyButton;
        private ImageButton editButton;
        protected ImageButton deleteButton;

        KeyViewHolder(View itemView) {
            super(itemView);

            keyButton = (Button) itemView.findViewById(R.id.btn_key);
            editButton = (ImageButton) itemView.findViewById(R.id.ibtn_edit);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ibtn_delete);
        }
    }

    /**
     * Each call receives the item of the tapped row; onEdit also gets the key button, and onDelete
     * gets the whole row view.
     */
    public interface OnKeyActionListener<T> {
        void onKeyClick(T t);

        void onEdit(View view, T t);

        void onDelete(View view, T t);
    }
}
