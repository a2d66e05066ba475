/*
 * Receives the system questions. On success it dismisses the loading dialog and copies each
 * entry's "question" string from the "sysquestion" array into the page's systemQuestions, which
 * showQuestionDialog later offers. On error it shows the server's message, if any, and dismisses
 * the dialog.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SysQuestionsCallback implements RequestListener {
    final BindQuestionsPage activity;

    SysQuestionsCallback(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ServerError serverError) {
        String errorMessage = serverError.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this.activity.hostActivity, errorMessage, Toast.LENGTH_SHORT).show();
        }

        BindQuestionsPage.dismissLoading(this.activity);
    }

    @Override
    public final void onSuccess(ResponseEntity responseEntity) {
        // Dismissed first, so the dialog closes even if the parsing below fails.
        BindQuestionsPage.dismissLoading(this.activity);
        JSONObject jsonObject = (JSONObject) responseEntity.getData();

        try {
            JSONArray sysquestionJsonArray = jsonObject.getJSONArray("sysquestion");
            // An empty array leaves systemQuestions untouched, which is still null if nothing was
            // stored before.
            if (sysquestionJsonArray != null && sysquestionJsonArray.length() > 0) {
                this.activity.systemQuestions = new ArrayList();
                for (int i = 0; i < sysquestionJsonArray.length(); i++) {
                    JSONObject sysQuestion = sysquestionJsonArray.getJSONObject(i);
                    String question = sysQuestion.getString("question");
                    this.activity.systemQuestions.add(question);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
