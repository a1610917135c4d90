/*
 * Keeps the PlayerController passed in at construction, and for each JSON result delivered to
 * onResponse takes no action at all.
 */
package cn.lordevia.offprint.util;

import cn.lordevia.offprint.request.ResponseListener;

import org.json.JSONObject;

/**
 * 空实现回调，忽略响应。
 */
class NoOpJsonCallback implements ResponseListener<JSONObject> {
    final PlayerController owner;

    NoOpJsonCallback(PlayerController controller) {
        this.owner = controller;
    }

    @Override
    public void onResponse(JSONObject result) {
        // 不关心返回值，直接忽略即可。
    }
}
