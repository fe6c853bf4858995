/*
 * Connects a UserFragment to its layout. The constructor looks up each view by id inside source
 * and stores it in the matching fragment field, and unbind later clears those fields. Lookups
 * given a class also cast the view, so a missing id or wrong type fails at binding time, with the
 * quoted field name in the message.
 */
package com.cynonex.kmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynonex.kmanager.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    // The target is kept only so that unbind knows which fragment to clear.
    this.target = target;

    // All twenty fields must exist in source; only those declared as TextView or LinearLayout are
    // fetched with a type check.
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'tvSetting'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvUserRole'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvUserPhone'", TextView.class);
    target.cellAccount = Utils.findRequiredView(source, R.id.cell_mime_account, "field 'cellAccount'");
    target.vAccount = Utils.findRequiredView(source, R.id.v_mine_account, "field 'vAccount'");
    target.cellHelp = Utils.findRequiredView(source, R.id.cell_mime_help, "field 'cellHelp'");
    target.vHelp = Utils.findRequiredView(source, R.id.v_mime_help, "field 'vHelp'");
    target.cellAI = Utils.findRequiredView(source, R.id.cell_mine_ai, "field 'cellAI'");
    target.vAI = Utils.findRequiredView(source, R.id.v_mine_ai, "field 'vAI'");
    target.cellData = Utils.findRequiredView(source, R.id.cell_mine_data, "field 'cellData'");
    target.vData = Utils.findRequiredView(source, R.id.v_mine_data, "field 'vData'");
    target.cellFeedBack = Utils.findRequiredView(source, R.id.cell_mine_feedback, "field 'cellFeedBack'");
    target.vFeedBack = Utils.findRequiredView(source, R.id.v_mine_feedback, "field 'vFeedBack'");
    target.vContainerTwo = Utils.findRequiredView(source, R.id.mine_container_two, "field 'vContainerTwo'");
    target.cellKTV = Utils.findRequiredView(source, R.id.cell_mine_ktv, "field 'cellKTV'");
    target.vKTV = Utils.findRequiredView(source, R.id.v_mine_ktv, "field 'vKTV'");
    target.cellGame = Utils.findRequiredView(source, R.id.cell_mine_game, "field 'cellGame'");
    target.vGame = Utils.findRequiredView(source, R.id.v_mine_game, "field 'vGame'");
    target.vDynamicMemu = Utils.findRequiredViewAsType(source, R.id.mine_container_dynamic, "field 'vDynamicMemu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference first, then nulling every field, lets the views be released once the
    // fragment no longer holds them.
    this.target = null;

    target.tvSetting = null;
    target.tvUserName = null;
    target.tvUserRole = null;
    target.tvUserPhone = null;
    target.cellAccount = null;
    target.vAccount = null;
    target.cellHelp = null;
    target.vHelp = null;
    target.cellAI = null;
    target.vAI = null;
    target.cellData = null;
    target.vData = null;
    target.cellFeedBack = null;
    target.vFeedBack = null;
    target.vContainerTwo = null;
    target.cellKTV = null;
    target.vKTV = null;
    target.cellGame = null;
    target.vGame = null;
    target.vDynamicMemu = null;
  }
}
