/*
 * Backs a RecyclerView with WorkItem entries. Each entry's getType() decides its layout:
 * TYPE_HEADER gets the header layout, and any other value gets the item layout. The header shows
 * the name of the signed-in user's default role, taken from UserInfoUtil, and passes taps on that
 * label to the listener given to setOnClickListener. Every row passes taps on the whole row to
 * OnItemClickListener. setDatas must be called before any rows appear, and a PopupWindow is kept
 * so callers can close it through dismissPopupWindow.
 */
package com.ant.healthbaod.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.RoleItem;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMainWorkFragmentAdapter extends RecyclerView.Adapter<AppMainWorkFragmentAdapter.ViewHolder> {

    /**
     * View-type codes compared with WorkItem.getType(). Only TYPE_HEADER gets special handling;
     * TYPE_ITEM, TYPE_DEFAULT and any other value use the item layout and the item binding path.
     */
    public final static int TYPE_DEFAULT = -1;
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM = 1;

    /**
     * Gets taps on the header's role label; when it is null, those taps do nothing.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Kept by reference. getItemCount treats null as an empty list.
     */
    private ArrayList<WorkItem> datas;

    public void setDatas(ArrayList<WorkItem> datas) {
        this.datas = datas;
    }

    /**
     * Built with the application context from AppUtil. dismissPopupWindow closes it only while it
     * is showing, so calling it again is harmless.
     */
    private PopupWindow mPopupWindow = new PopupWindow(AppUtil.getContext());

    public void dismissPopupWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Callback for a tap anywhere on a row, given the position the row had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public AppMainWorkFragmentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;
        // The header layout holds tvRole and the item layout holds tv. ViewHolder picks which one
        // to look up from the same viewType.
        if (viewType == TYPE_HEADER) {
            view = View.inflate(parent.getContext(), R.layout.fragment_app_main_work_header, null);
        } else {
            view = View.inflate(parent.getContext(), R.layout.item_fragment_app_main_work, null);
        }
        return new AppMainWorkFragmentAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        WorkItem workItem = datas.get(position);

        // Item rows take a drawable resource id and text from the WorkItem and show the icon above
        // the label.
        if (workItem.getType() != TYPE_HEADER) {
            Drawable drawable = AppUtil.getContext().getResources().getDrawable(workItem.getDrawable());
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables uses the bounds exactly as set above, here the drawable's own
            // minimum size. The top slot places the icon above the text.
            holder.tv.setCompoundDrawables(null, drawable, null, null);
            holder.tv.setText(workItem.getText());
        } else {
            UserInfo userinfo = UserInfoUtil.getUserinfo();
            // The label is filled and made clickable only when a user exists with at least one
            // role; otherwise tvRole is left as it was.
            if (userinfo != null && userinfo.getRole_list() != null && userinfo.getRole_list().size() != 0) {
                String default_role_id = userinfo.getDefault_role_id();
                List<RoleItem> role_list = userinfo.getRole_list();
                // Linear search for the role whose id equals the default role id. The first match
                // wins, and if no role matches, the label text is not changed. Each role's getId()
                // must be non-null, because equals is called on it.
                for (RoleItem item : role_list) {
                    if (item.getId().equals(default_role_id)) {
                        holder.tvRole.setText(item.getName());
                        break;
                    }
                }

                // Passes on the tvRole view itself as the argument, so the shared listener can
                // tell this tap apart from other views.
                holder.tvRole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(v);
                        }
                    }
                });
            }

        }
        // Set on every row, the header included, and it captures the position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds only the view for its own type: tv stays null in header holders and tvRole stays null
     * in item holders, matching the branch onBindViewHolder takes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private TextView tvRole;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != TYPE_HEADER) {
                tv = (TextView) itemView.findViewById(R.id.tv);
            } else {
                tvRole = (TextView) itemView.findViewById(R.id.tvRole);
            }
        }
    }
}
