/*
 * Shows a centered dialog fragment built from a ReLoanBean: an optional styled title, a close
 * button, and a height-capped list whose rows ReLoanDialogAdapter renders from the bean's JSON
 * items. Screen metrics are read in onCreateView and reused in onStart, where the window is sized.
 * The fragment lifecycle runs onCreateView before onStart, so the metrics are always filled by
 * then. ReLoanDialogBuilder sets the bean and shows the dialog in one call.
 */
package com.pribenia.danamega.components.view.comdia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribenia.danamega.R;
import com.pribenia.danamega.components.view.comdia.entity.DNTextEntity;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanBean;

import app.dialog.comdia.ReLoanTextStyler;

public class ReLoanDialog extends DialogFragment {
    /**
     * Fragment tag used when ReLoanDialogBuilder shows the dialog.
     */
    public static String TAG = "DKAppCommonDialog";

    public DisplayMetrics displayMetrics;
    public Unbinder unbinder;

    /**
     * Read only in onCreateView, so it must be set before the dialog is shown; if it is null, the
     * inflated layout is shown untouched and the cancel settings are left alone.
     */
    public ReLoanBean loanBean;

    public ReLoanDialog() {
    }

    public static ReLoanDialog create() {
        return newInstance();
    }

    public static ReLoanDialog newInstance() {
        return new ReLoanDialog();
    }

    private void applyWindowLayout() {
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dia_com_anim);
        // Width is 80% of the screen in pixels, e.g. 1080 gives 864; height wraps the content.
        getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setLoanBean(ReLoanBean loanBean) {
        this.loanBean = loanBean;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() == null) {
            setShowsDialog(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before any content reaches the dialog window, so
        // this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获取尺寸
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 组件
        View root = inflater.inflate(R.layout.reloan_dialog, container, false);
        unbinder = ButterKnife.bind(this, root);

        TextView tvTitle = root.findViewById(R.id.tv_title);
        LinearLayout layoutClose = root.findViewById(R.id.layout_close);
        ImageView ivClose = root.findViewById(R.id.iv_close);

        SmartListView recycler = root.findViewById(R.id.recycler);

        if (loanBean != null) {
            if (loanBean.getTitle() != null) {
                // 标题
                tvTitle.setVisibility(View.VISIBLE);
                ReLoanTextStyler.applyText(tvTitle, loanBean.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // 关闭按钮
            layoutClose.setVisibility(loanBean.getShowClose() == 1 ? View.VISIBLE : View.GONE);
            // Only a showClose of 1 shows the close area; the click handler sits on the icon
            // inside it and dismisses the dialog.
            ivClose.setOnClickListener(v -> {
                dismiss();
            });

            // With a null or empty list, the recycler gets no layout manager or adapter and shows
            // nothing. Otherwise its height is capped at half the screen, e.g. 2340 px gives 1170,
            // and longer content scrolls.
            if (loanBean.getList() != null && loanBean.getList().size() > 0) {
                recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                recycler.setAdapter(new ReLoanDialogAdapter(loanBean.getList(),this));
                recycler.setMaxHeight((int)(displayMetrics.heightPixels * 0.5));
            }

            // Both flags treat 1 as true; any other value blocks cancelling by back press or by
            // touching outside, respectively.
            getDialog().setCancelable(loanBean.getCancelable() == 1);
            getDialog().setCanceledOnTouchOutside(loanBean.getCancelableOutside() == 1);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings made in onCreateView; the null check covers a view
        // that was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity has saved its state, but the dialog may then be missing if that saved state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public static class ReLoanDialogBuilder {
        public FragmentActivity activity;
        public ReLoanBean loanBean;

        public ReLoanDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ReLoanDialogBuilder setLoanBean(ReLoanBean loanBean) {
            this.loanBean = loanBean;
            return this;
        }

        /**
         * Creates, fills and shows the dialog at once, so setLoanBean must be called before
         * build() for onCreateView to see the bean.
         */
        public ReLoanDialog build() {
            ReLoanDialog dialog = ReLoanDialog.create();
            dialog.setLoanBean(loanBean);
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return dialog;
        }
    }
}
