/*
 * Shows a header row followed by one row per AreaBean, alternating between two layouts, and
 * reports taps on an area row. getItemViewType gives the header type 1 and gives area rows type 2
 * or 3 by position parity. onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * the row from areas at position minus one and tags the container, which the adapter itself
 * listens on.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.AreaBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<AreaBean> areas;
    private OnSceneClickListener clickListener;

    /**
     * Static and fixed in the constructor from areas.size(), so later changes to the list do not
     * change the count, and a newer instance overwrites it for all instances.
     */
    private static int itemCount;
    /**
     * Static scratch value that getItemViewType writes on each call.
     */
    private static int viewType;

    public interface OnSceneClickListener {
        void onSceneClick(View view, int position, AreaBean areaBean);
    }

    /** The header row comes first, so the count is one more than the areas. */
    public SceneAdapter(Context context, List<AreaBean> areas) {
        this.context = context;
        this.areas = areas;
        itemCount = areas.size() + 1;
    }

    public void setOnSceneClickListener(OnSceneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives 1 for the header, positions 1, 3 and 5 give 2 for the left
        // layout, and positions 2 and 4 give 3 for the right layout.
        if (position == 0) {
            viewType = 1;
        } else {
            if (position % 2 != 0) {
                viewType = 2;
            } else {
                viewType = 3;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 3 are the only ones getItemViewType returns, so the null branch is not
        // reached.
        return viewType == 1 ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_scene_item_header, parent, false)) : viewType == 2 ?
                new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_scene_item_l, parent, false)) : viewType == 3 ? new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_scene_item_r, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder sceneHolder = (SceneViewHolder) holder;
            // Type 2 rows use the left layout's container and type 3 rows use the right one; the
            // tag lets onClick recover the position.
            if (getItemViewType(position) == 2) {
                sceneHolder.leftContainer.setTag(position);
                sceneHolder.leftContainer.setOnClickListener(this);
            } else {
                sceneHolder.rightContainer.setTag(position);
                sceneHolder.rightContainer.setOnClickListener(this);
            }
            // Position 0 is the header, so area rows read index position minus one; position 1
            // shows the first area.
            sceneHolder.nameText.setText(areas.get(position - 1).name);
            Glide.with(context)
                    .load(areas.get(position - 1).picUrl)
                    .into(sceneHolder.bgImage);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position set at bind time, and the same offset of one maps it
        // back to the area passed to the listener.
        int position = (int) v.getTag();
        if (clickListener != null) {
            clickListener.onSceneClick(v, position, areas.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Header row with no bound data.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds views from either the left or the right layout; only the container for the row's type
     * is used.
     */
    static class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView bgImage;
        LinearLayout leftContainer;
        LinearLayout rightContainer;

        public SceneViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_scene_bg);
            leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_scene_container_l);
            rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_scene_container_r);
        }
    }
}
