/*
 * Shows the home recommendation row in one of two forms, chosen from AppAdminUser's check flag
 * when the adapter is built. In normal form each CommonLoan becomes a fixed-width icon-and-name
 * cell, and a click reports that entry. In check form a single static row is shown whatever the
 * data, with two areas that report operator and black clicks. The shared click listener tells the
 * cases apart by the integer tag: -1 and -2 for the two check areas, otherwise the row position.
 */
package com.eldavan.mmmy.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.home.bean.CommonLoan;

import java.util.List;

/**
 * 首页推荐
 * <p>
 */
public class HomeRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommonLoan> loans;
    private LayoutInflater inflater;
    private int itemWidth;
    private boolean showCheck = true;
    private OnActionListener actionListener;

    public HomeRecAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // This replaces the field's initial value, so the check flag at construction time decides
        // the layout for the adapter's whole life.
        showCheck = AppAdminUser.getInstance().isCheck();
        // Five cells fit across the screen width minus 8dp. On a 1080px screen at density 3, 8dp
        // is 24px, so each cell is (1080 - 24) / 5 = 211.2, truncated to 211px.
        itemWidth = (int) ((ExViewUtils.getScreenWidth() - ExConvertUtils.dpToPx(8.0F)) / 5f);
    }

    public void setData(List<CommonLoan> loans) {
        this.loans = loans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return
                showCheck ? new CheckHolder(inflater.inflate(R.layout.item_home_recommend_check, parent, false)) :
                        new NormalHolder(inflater.inflate(R.layout.item_home_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check row has static content and got fixed tags in its constructor, so nothing is
        // bound in that form.
        if (!showCheck) {
            CommonLoan loan = loans.get(position);
            NormalHolder checkHolder = (NormalHolder) holder;
            checkHolder.icon.setImageURI(loan.logoPath);
            checkHolder.name.setText(loan.name);
            checkHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Check form always shows exactly one row, even when the list is null or empty.
        return showCheck ? 1 : ExUtils.sizeOf(loans);
    }

    private class NormalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView name;

        private NormalHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            name = itemView.findViewById(R.id.tv_name);
            // The view was inflated with the RecyclerView as parent, so its layout params are
            // RecyclerView.LayoutParams and the cast holds. Setting the width here fixes every
            // cell to itemWidth.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    private class CheckHolder extends RecyclerView.ViewHolder {
        private LinearLayout operatorRoot;
        private LinearLayout blackRoot;

        private CheckHolder(View itemView) {
            super(itemView);
            operatorRoot = itemView.findViewById(R.id.ll_operator_root);
            blackRoot = itemView.findViewById(R.id.ll_black_root);
            operatorRoot.setOnClickListener(itemClickListener);
            // Negative tags cannot clash with row positions, which start at 0.
            operatorRoot.setTag(-1);
            blackRoot.setOnClickListener(itemClickListener);
            blackRoot.setTag(-2);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actionListener != null) {
                // Normal rows carry their position from onBindViewHolder.
                int position = (int) view.getTag();
                if (position == -1) {
                    actionListener.onOperatorClick();
                } else if (position == -2) {
                    actionListener.onBlackClick();
                } else {
                    actionListener.onLoanClick(position, loans.get(position));
                }
            }
        }
    };

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onLoanClick(int position, CommonLoan loan);

        void onOperatorClick();

        void onBlackClick();
    }
}
