/*
 * Resolves Android data-binding requests for this app's layouts. A static table turns each of 19
 * R.layout ids into a small local id. getDataBinder switches on that local id, checks the root
 * view's tag against the expected "layout/<name>_0" string, and constructs the binding class
 * chosen for that case. Unknown layout ids return null, while a missing or wrong tag throws.
 * convertBrIdToString turns numeric binding-variable ids into names through the nested
 * VariableNames table, and collectDependencies returns the library mappers used alongside this
 * one; all tables are filled in static initialisers when the class loads.
 */
package com.obdera.accmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obdera.gdjianli.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.binding.CertifiedStudyBinding;
import app.binding.CollectCourseItemBindingImpl;
import app.binding.CourseListBinding;
import app.binding.FragmentCollectCourseBinding;
import app.binding.FragmentCollectLiveBinding;
import app.binding.FragmentCollectSourceBinding;
import app.binding.FragmentFindBinding;
import app.binding.LiveCollectBindingImpl;
import app.binding.LiveResultBindingImpl;
import app.binding.OrderListBindingImpl;
import app.binding.ActivityPayOrderFailBinding;
import app.binding.ActivityPayOrderSuccessBinding;
import app.binding.ProductItemBindingImpl;
import app.binding.RecyclerFragmentBinding;
import app.binding.RefreshListBindingImpl;
import app.binding.SourceItemBindingImpl;
import app.binding.StickyIndicatorBinding;
import app.binding.TitleBarBindingImpl;
import app.binding.WebFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 19, and none is 0. SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "no layout of ours".
   */
  private static final int LAYOUT_ACTIVITYBOUGHTCOURSE = 1;

  private static final int LAYOUT_ACTIVITYCOLLECTSTORELAYOUT = 2;

  private static final int LAYOUT_ACTIVITYLIVECOURSELAYOUT = 3;

  private static final int LAYOUT_ACTIVITYMATERIALCENTER = 4;

  private static final int LAYOUT_ACTIVITYMATERIALPREVIEW = 5;

  private static final int LAYOUT_ACTIVITYMYORDERLIST = 6;

  private static final int LAYOUT_ACTIVITYPAYORDER = 7;

  private static final int LAYOUT_ACTIVITYPAYORDERFAIL = 8;

  private static final int LAYOUT_ACTIVITYPAYORDERSUCCESS = 9;

  private static final int LAYOUT_FRAGMENTCOLLECTCOURSE = 10;

  private static final int LAYOUT_FRAGMENTCOLLECTLIVE = 11;

  private static final int LAYOUT_FRAGMENTCOLLECTSOURCE = 12;

  private static final int LAYOUT_FRAGMENTFIND = 13;

  private static final int LAYOUT_FRAGMENTMEMBEREDU = 14;

  private static final int LAYOUT_FRAGMENTTASKCENTER = 15;

  private static final int LAYOUT_ITEMCOLLECTCOURSELAYOUT = 16;

  private static final int LAYOUT_ITEMCOLLECTLIVELAYOUT = 17;

  private static final int LAYOUT_ITEMCOLLECTSOURCELAYOUT = 18;

  private static final int LAYOUT_ITEMLIVECOURSELAYOUT = 19;

  /**
   * Maps each R.layout id to the local id used by the switch in getDataBinder. Its initial
   * capacity of 19 matches the 19 entries put in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each local constant appears exactly once in this block, so every listed layout id leads to a
    // single switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bought_course, LAYOUT_ACTIVITYBOUGHTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect_store_layout, LAYOUT_ACTIVITYCOLLECTSTORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_course_layout, LAYOUT_ACTIVITYLIVECOURSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_material_center, LAYOUT_ACTIVITYMATERIALCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_material_preview, LAYOUT_ACTIVITYMATERIALPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_order_list, LAYOUT_ACTIVITYMYORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_order, LAYOUT_ACTIVITYPAYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_order_fail, LAYOUT_ACTIVITYPAYORDERFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_order_success, LAYOUT_ACTIVITYPAYORDERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collect_course, LAYOUT_FRAGMENTCOLLECTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collect_live, LAYOUT_FRAGMENTCOLLECTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collect_source, LAYOUT_FRAGMENTCOLLECTSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member_edu, LAYOUT_FRAGMENTMEMBEREDU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_center, LAYOUT_FRAGMENTTASKCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collect_course_layout, LAYOUT_ITEMCOLLECTCOURSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collect_live_layout, LAYOUT_ITEMCOLLECTLIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collect_source_layout, LAYOUT_ITEMCOLLECTSOURCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_course_layout, LAYOUT_ITEMLIVECOURSELAYOUT);
  }

  /**
   * Resolves a layout id in two steps: a table lookup to a local id, then a switch that checks the
   * root view's tag before building a binding. Example: R.layout.fragment_find maps to 13, so the
   * tag must equal "layout/fragment_find_0" and a FragmentFindBinding is returned; any other tag
   * throws IllegalArgumentException naming the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layout ids that were never put in the table yield 0, which skips the switch and ends in the
    // null return, meaning this mapper has no binding for that layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag fails here with RuntimeException before any case is tried, whichever
      // known layout was asked for.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case builds the binding class written for that layout, and the class is not derived
        // from the layout name. For example, activity_bought_course yields a CourseListBinding and
        // fragment_task_center yields a WebFragmentBinding.
        case  LAYOUT_ACTIVITYBOUGHTCOURSE: {
          // Calling equals on the literal means a tag of another type or with other text simply
          // fails the test and falls through to the throw.
          if ("layout/activity_bought_course_0".equals(tag)) {
            return new CourseListBinding(component, view);
          }
          // The message names the expected layout and shows the tag actually found on the view.
          throw new IllegalArgumentException("The tag for activity_bought_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLECTSTORELAYOUT: {
          if ("layout/activity_collect_store_layout_0".equals(tag)) {
            return new StickyIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_collect_store_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVECOURSELAYOUT: {
          if ("layout/activity_live_course_layout_0".equals(tag)) {
            return new RecyclerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_course_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATERIALCENTER: {
          if ("layout/activity_material_center_0".equals(tag)) {
            return new RefreshListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_material_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATERIALPREVIEW: {
          if ("layout/activity_material_preview_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_material_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYORDERLIST: {
          if ("layout/activity_my_order_list_0".equals(tag)) {
            return new OrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYORDER: {
          if ("layout/activity_pay_order_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYORDERFAIL: {
          if ("layout/activity_pay_order_fail_0".equals(tag)) {
            return new ActivityPayOrderFailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_order_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYORDERSUCCESS: {
          if ("layout/activity_pay_order_success_0".equals(tag)) {
            return new ActivityPayOrderSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_order_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTCOURSE: {
          if ("layout/fragment_collect_course_0".equals(tag)) {
            return new FragmentCollectCourseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collect_course is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTLIVE: {
          if ("layout/fragment_collect_live_0".equals(tag)) {
            return new FragmentCollectLiveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collect_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTSOURCE: {
          if ("layout/fragment_collect_source_0".equals(tag)) {
            return new FragmentCollectSourceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collect_source is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBEREDU: {
          if ("layout/fragment_member_edu_0".equals(tag)) {
            return new CertifiedStudyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member_edu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKCENTER: {
          if ("layout/fragment_task_center_0".equals(tag)) {
            return new WebFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTCOURSELAYOUT: {
          if ("layout/item_collect_course_layout_0".equals(tag)) {
            return new CollectCourseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collect_course_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTLIVELAYOUT: {
          if ("layout/item_collect_live_layout_0".equals(tag)) {
            return new LiveCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collect_live_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTSOURCELAYOUT: {
          if ("layout/item_collect_source_layout_0".equals(tag)) {
            return new SourceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collect_source_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVECOURSELAYOUT: {
          if ("layout/item_live_course_layout_0".equals(tag)) {
            return new LiveResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_course_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table, because every case in the switch either
    // returns or throws.
    return null;
  }

  /**
   * Array form of the lookup for a binding spread over several root views. A null or empty array
   * returns null at once. For a known layout, only views[0] is checked for a tag; this method has
   * no switch, so after that check it returns null for every layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the remaining views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Looks the id up in VariableNames; SparseArray.get returns null for an id with no entry.
   * Example: 6 gives "findViewModel", while 18 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = VariableNames.viewModelNames.get(localId);
    return tmpVal;
  }

  /**
   * Returns the data-binding mappers of the libraries this module builds on, so their layouts and
   * variables can be resolved together with this table. The capacity of 6 matches the six entries
   * added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obdera.basemvvm.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable names keyed by numeric id. Id 0 is "_all", and ids 1 to 17 follow the names
   * in alphabetical order, from collectCourseViewModel to taskCenterViewModel; the capacity of 18
   * matches the 18 entries.
   */
  public static class VariableNames {
    public static final SparseArray<String> viewModelNames = new SparseArray<String>(18);

    static {
      viewModelNames.put(0, "_all");
      viewModelNames.put(1, "collectCourseViewModel");
      viewModelNames.put(2, "collectLiveViewModel");
      viewModelNames.put(3, "collectSourceViewModel");
      viewModelNames.put(4, "collectStoreViewModel");
      viewModelNames.put(5, "courseViewMode");
      viewModelNames.put(6, "findViewModel");
      viewModelNames.put(7, "itemCollectCourseVM");
      viewModelNames.put(8, "itemCollectLiveVM");
      viewModelNames.put(9, "itemCollectSourceVM");
      viewModelNames.put(10, "itemLiveCourseVM");
      viewModelNames.put(11, "liveCourseViewModel");
      viewModelNames.put(12, "materialCenterViewModel");
      viewModelNames.put(13, "materialViewModel");
      viewModelNames.put(14, "memberEduViewModel");
      viewModelNames.put(15, "myOrderViewModel");
      viewModelNames.put(16, "payOrderViewModel");
      viewModelNames.put(17, "taskCenterViewModel");
    }
  }
}
