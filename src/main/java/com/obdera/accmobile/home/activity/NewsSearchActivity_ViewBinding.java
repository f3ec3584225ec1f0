/*
 * Connects NewsSearchActivity's views to it. The constructor looks up the input and the result
 * list by id and stores them in the activity's fields. It also sends clicks on the cancel text and
 * the clear icon to onClickView through debouncing listeners. unbind undoes all of this by nulling
 * the fields and removing the listeners, and calling it a second time throws
 * IllegalStateException.
 */
package com.obdera.accmobile.home.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.obdera.gdjianli.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsSearchActivity_ViewBinding implements Unbinder {
  public NewsSearchActivity target;

  public View cancelView;

  public View clearView;

  public NewsSearchActivity_ViewBinding(NewsSearchActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time instead of later.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_search_recycler, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.news_search_cancel_tv, "method 'onClickView'");
    cancelView = view;
    // A DebouncingOnClickListener drops clicks that arrive right after another one, so a double
    // tap on cancel calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancle_icon, "method 'onClickView'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override
  public void unbind() {
    NewsSearchActivity target = this.target;
    // target is cleared right after this check, which is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mRecyclerView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
