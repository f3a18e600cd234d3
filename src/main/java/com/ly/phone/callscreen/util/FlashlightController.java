/*
 * Turns the camera flash on and off as a torch through one shared instance, using either the
 * Camera2 torch API or the legacy Camera API. setTorch is the entry point. On Marshmallow or
 * later, its first call records which path to keep using. release turns the flash off through both
 * paths and frees the legacy camera. The legacy Camera object, the Camera2 manager and the camera
 * id are kept between calls.
 */
package com.ly.phone.callscreen.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;

import com.ly.phone.callscreen.base.BaseApplication;

public class FlashlightController {

    private static FlashlightController instance;
    private Camera camera;

    private boolean camera2Works = false;
    private boolean camera2Initialized = false;

    private CameraManager cameraManager;
    private String cameraId;

    private Context context;

    private FlashlightController() {
        try {
            context = BaseApplication.getAppContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use; the constructor reads the application context from BaseApplication.
     */
    public static FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }

    /**
     * 传统方式：通过 Camera API 控制闪光灯（支持 Android 6.0 以下）
     */
    private boolean setTorchLegacy(boolean open) {
        try {
            if (camera == null) {
                // Camera.open() takes the default camera, which stays held until release.
                camera = Camera.open();
            }
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                params.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                // Preview is started after each change, turning off included. Any failure, such as
                // having no camera, is printed and gives false.
                camera.startPreview();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Android 6.0+ 使用 Camera2 API 控制闪光灯
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean setTorchCamera2(boolean open) {
        try {
            if (cameraManager == null) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager == null) return false;
            }

            // Once a camera id has been found, it is reused without scanning again.
            if (!TextUtils.isEmpty(cameraId)) {
                cameraManager.setTorchMode(cameraId, open);
                return true;
            }

            // 遍历摄像头，找到支持闪光灯且为后置的
            String[] ids = cameraManager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);

                // The first camera that reports a flash and faces back is chosen and stored. If
                // none qualifies, false is returned and the next call scans again.
                if (flashAvailable != null && flashAvailable && lensFacing != null
                        && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    this.cameraId = id;
                    cameraManager.setTorchMode(this.cameraId, open);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置闪光灯状态（自动兼容 Android 6.0+ 和以下版本）
     */
    public boolean setTorch(boolean open) {
        // On 6.0+, the first call tries Camera2 and records whether it worked. Later calls use
        // Camera2 only if that first attempt succeeded, and use the legacy path otherwise, as does
        // the first call when Camera2 fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flag is set before the attempt, so the choice is made only once per instance.
            if (!camera2Initialized) {
                camera2Initialized = true;
                camera2Works = setTorchCamera2(open);
                return camera2Works || setTorchLegacy(open);
            }
            if (camera2Works) {
                return setTorchCamera2(open);
            }
        }

        return setTorchLegacy(open);
    }

    /**
     * 释放资源（关闭闪光灯并释放 Camera 资源）
     */
    public void release() {
        // setTorchLegacy opens the default camera if none is held, so this call may acquire the
        // camera only for the block below to free it.
        setTorchLegacy(false); // 关闭闪光灯
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTorchCamera2(false);
        }

        // Only the manager is cleared. cameraId and the recorded Camera2 result stay, so a later
        // setTorch keeps the same path and recreates the manager.
        if (cameraManager != null) {
            cameraManager = null;
        }

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
