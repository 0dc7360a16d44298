/*
 * Runs an avatar-source dialog with album, camera and cancel buttons. Album and camera each
 * request a runtime permission group through AndPermission. When the permission is granted, the
 * request is handed to the SystemAlbumHelper singleton. When it is permanently denied, an alert
 * offers to open the app's permission settings. Cancel and back both dismiss the dialog.
 */
package com.torrero.ysdk.plugin.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.torrero.ysdk.permission.Action;
import com.torrero.ysdk.permission.AndPermission;
import com.torrero.ysdk.permission.Permission;
import com.torrero.ysdk.plugin.utils.SystemAlbumHelper;

import java.util.List;

/**
 * 类描述：选择头像
 **/
public class ChoosePhotoWindow extends BaseDialog {

    private static final String TAG = "ChoosePhotoWindow";
    private Button btn_photo_album;
    private Button btn_photo_camera;
    private Button btn_cancle;

    public ChoosePhotoWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("uhao_choose_photo_window");
    }

    @Override
    public void initView(View rooView) {
        btn_photo_album = rooView.findViewById(getId("btn_photo_album"));
        btn_photo_camera = rooView.findViewById(getId("btn_photo_camera"));
        btn_cancle = rooView.findViewById(getId("btn_photo_cancle"));
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The album path needs the STORAGE group. This dialog takes no picked image back; it only
        // starts the helper's album flow.
        btn_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getContext())
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                SystemAlbumHelper.getInstance().getImageByAlbum();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // Only a permanent denial shows the settings prompt. A plain
                                // denial does nothing, and since each tap starts a new request,
                                // the user can tap again to be asked again.
                                if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                                    String message = "我们需要读取本地储存权限来读取头像照片，是否去设置？";
                                    showSettingDialog(message);
                                }
                            }
                        }).start();
            }
        });
        // The camera path follows the same flow as the album path, using the CAMERA group and the
        // helper's camera capture instead.
        btn_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getContext())
                        .runtime()
                        .permission(Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                SystemAlbumHelper.getInstance().getImageByCamera();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                                    String message = "我们需要相机权限来实现拍取头像照片，是否去设置？";
                                    showSettingDialog(message);
                                }
                            }
                        }).start();
            }
        });
    }

    /**
     * setCancelable(false) means the alert cannot be dismissed by back or an outside touch, so the
     * user must pick one of its two buttons. The positive button opens the app's permission
     * settings through AndPermission's setting().
     */
    private void showSettingDialog(String message) {
        new
                AlertDialog.Builder(getContext()).setCancelable(false).setTitle("提示").setMessage(message).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(getContext())
                                .runtime()
                                .setting()
                                .start();
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            // The negative button needs no action, because an AlertDialog closes itself when any
            // of its buttons is clicked.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }


    @Override
    public void onBackPressed() {
        // dismiss is called explicitly after the base back handling, so back always closes this
        // dialog.
        super.onBackPressed();
        dismiss();
    }
}
