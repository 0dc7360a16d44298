/*
 * Shows a camera preview in a dialog and tries to decode a QR code from every preview frame. The
 * camera lives from the surface's creation until the surface goes or the dialog closes. A decoded
 * text whose query has an eventId is sent to Api.onSyncPhone. A flag drops further frames until
 * that request fails. On success the returned InitInfo is stored, a login result is reported and
 * the dialog closes.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ToastUtil;

/**
 * 扫描电视上的同步二维码（SyncPhoneWindow 显示的 url&eventId=...）：取出 eventId 上传，
 * 服务器确认后用该账号登录
 */
public class ScanCodeWindow extends BaseDialog implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "ScanCodeWindow";
    private Camera camera;
    /**
     * Set while a scanned eventId is being sent, so frames are ignored meanwhile. It is cleared on
     * error so scanning resumes.
     */
    private boolean handled;

    public ScanCodeWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("uhao_scan_code");
    }

    @Override
    public void initView(View rootView) {
        SurfaceView preview = (SurfaceView) rootView.findViewById(getId("capture_preview"));
        preview.getHolder().addCallback(this);
        rootView.findViewById(getId("scan_code_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Leaving the scanner hands control back to the login manager's doLoginByUser.
                SDKCoreImpl.getInstance().getLoginManager().doLoginByUser();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.BLACK;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opened only once the surface exists, since the preview needs a holder to draw into.
            // On failure camera may stay null, and only a log line and a toast follow.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LOG.e(TAG, "camera:" + e.getMessage());
            ToastUtil.show(mContext, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame after release.
            // Setting camera to null makes a second call do nothing, as when both dismiss and
            // surfaceDestroyed run.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handled || data == null) {
            return;
        }
        // The whole preview frame is decoded; PlanarYUVLuminanceSource reads the first
        // width*height bytes as the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            onScanned(result.getText());
        } catch (Exception e) {
            // no QR code in this frame
        }
    }

    /**
     * 扫描结果：同步码里有 eventId 时上传并登录，否则提示
     */
    public void onScanned(String text) {
        // Text with no eventId query parameter gets only the hint. handled stays false, so later
        // frames keep being decoded.
        String eventId = Uri.parse(text).getQueryParameter("eventId");
        if (eventId == null || eventId.isEmpty()) {
            ToastUtil.show(mContext, "请扫描电视上的同步二维码");
            return;
        }
        // Set before the request, so frames decoded while it is pending are dropped.
        handled = true;
        Api.onSyncPhone(eventId, new ValriToCallback<InitInfo>() {
            @Override
            public void onResponse(InitInfo initInfo) {
                // The returned InitInfo is marked and stored before the login result is reported
                // with code 0. Then dismiss closes the dialog and releases the camera.
                initInfo.setFlag("success");
                SDKCoreImpl.getInstance().setInitInfo(initInfo);
                SDKCoreImpl.getInstance().setLoginResult(0, initInfo, "登录成功");
                dismiss();
            }

            @Override
            public void sendError(int code, String message) {
                // Re-arms scanning before the base error handling runs.
                handled = false;
                super.sendError(code, message);
            }
        });
    }

    @Override
    public void dismiss() {
        // Releases the camera whether the dialog closes by the back button or after a login,
        // without waiting for surfaceDestroyed.
        releaseCamera();
        super.dismiss();
    }
}
