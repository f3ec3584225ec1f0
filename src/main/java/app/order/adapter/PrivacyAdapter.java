/*
 * Shows a list of app permissions and their state, framed by a heading row at the top and a blank
 * row at the end. setData copies the given entries, wraps them with a title entry (type 1) and an
 * empty entry (type 3), and refreshes the list. Each entry's own type then picks its layout and
 * view holder. Permission rows read the grant state from PermissionManager each time they are
 * bound. Tapping the rule text opens the rule's web page, and tapping the state text opens the app
 * settings.
 */
package app.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionManager;
import app.util2.ResourceHelper;
import com.obdera.framework.utils.ListUtils;

import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.personal.bean.PrivacyBean;
import com.obdera.gdjianli.R;

import java.util.ArrayList;

public class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<PrivacyBean.ResultBean> items;

    public PrivacyAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Includes the added title and blank rows, so three permissions give five rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 0, which onCreateViewHolder treats as a normal permission row.
        return (!ListUtils.isEmpty(items) && position < items.size()) ? items.get(position).getItemType() : 0;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        final PrivacyBean.ResultBean item = items.get(position);
        // A null entry leaves the recycled row showing whatever it last bound.
        if (item == null) {
            return;
        }

        int viewType = item.getItemType();
        // The casts below hold because onCreateViewHolder maps the same numbers to the same
        // holders: 1 to title, 3 to blank, anything else to a permission row.
        switch (viewType) {
            case 1:
                ((TitleViewHolder) holder).bind(item);
                break;
            // The trailing blank row has nothing to fill.
            case 3:
                break;
            case 2:
            default:
                ((ItemViewHolder) holder).bind(item);
                break;
        }
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_privacy_item_title, viewGroup, false));
            case 3:
                return new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_privacy_item_empty, viewGroup, false));
            case 2:
            default:
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_privacy_item, viewGroup, false));
        }
    }

    public final void addTitleAndEmptyItems() {
        // Does nothing on an empty list. Each call adds another title and blank row, so setData
        // runs it once, right after rebuilding the list.
        if (!ListUtils.isEmpty(items)) {
            PrivacyBean.ResultBean titleItem = new PrivacyBean.ResultBean();
            titleItem.setItemType(1);
            titleItem.setAuthInfo(ResourceHelper.getString(R.string.privacy_policy_permission_title));
            // The title goes in at index 0 and the blank at the end, so [a, b] becomes [title, a,
            // b, blank].
            items.add(0, titleItem);

            PrivacyBean.ResultBean emptyItem = new PrivacyBean.ResultBean();
            emptyItem.setItemType(3);
            items.add(emptyItem);
        }
    }

    public void setData(ArrayList<PrivacyBean.ResultBean> items) {
        // An empty or null list is ignored, so the rows already shown stay in place.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // Copies into the adapter's own list, so the added title and blank rows do not change the
        // caller's list.
        this.items.clear();
        this.items.addAll(items);
        addTitleAndEmptyItems();
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView allowMsgView;
        public TextView stateView;
        public TextView ruleView;

        public LinearLayout ruleLayout;

        public ItemViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            allowMsgView = itemView.findViewById(R.id.tv_allow_msg);
            stateView = itemView.findViewById(R.id.tv_state);
            ruleView = itemView.findViewById(R.id.tv_rule);
            ruleLayout = itemView.findViewById(R.id.ll_rule);
        }

        public void bind(PrivacyBean.ResultBean item) {
            ruleLayout.setVisibility(View.VISIBLE);
            allowMsgView.setText(activity.getString(R.string.setting_permission_guide) + item.getAuthInfo());
            ruleView.setText(item.getRule());
            // Checked on every bind, so the label follows the grant state current when the row is
            // redrawn.
            boolean state = PermissionManager.isPermissionGranted(activity, item.getAuthType());
            stateView.setText(activity.getString(state ? R.string.already_opened : R.string.setting_permission_goto));


            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PubH5DetailAcitivty.start(activity, item.getRuleUrl(), activity.getString(R.string.privacy_policy_msg), false);
                }
            });
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionManager.openAppSettings(activity);
                }
            });
        }

    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_privacy_title);
        }

        public void bind(PrivacyBean.ResultBean item) {
            // The title text travels in authInfo, which addTitleAndEmptyItems fills from a string
            // resource.
            titleView.setText(item.getAuthInfo());
        }
    }
}
