/*
 * Renders the about or policy text from a parsed response: the HTML string at data.content is set
 * into the fragment's text view, and then URLs, emails and phone numbers in it are made clickable.
 */
package cn.lordevia.offprint.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;

import org.json.JSONObject;

class AboutContentCallback implements ParsedCallback<JSONObject> {
	final PrivacyPolicyFragment aboutFragment;

	AboutContentCallback(PrivacyPolicyFragment aboutFragment) {
		this.aboutFragment = aboutFragment;
	}

	@Override
	public void onParsed(JSONObject json, Continuation c) {
		// A null response, a missing data object or empty content returns silently and leaves the
		// text view as it was.
		if (json == null) return;
		JSONObject about = json.optJSONObject("data");
		if (about == null) return;
		String content = about.optString("content");
		if (TextUtils.isEmpty(content)) return;
		aboutFragment.contentText.setText(Html.fromHtml(content));
		Linkify.addLinks(aboutFragment.contentText, Linkify.ALL);
	}
}
