/*
 * Lets the signed-in account set three security questions with answers. initView fills the slots
 * from the account's stored questions with placeholder answers and attaches watchers, filters and
 * click listeners. It also asks the server for the system questions, which SysQuestionsCallback
 * stores for showQuestionDialog. The answer watchers set the filled flags and call
 * updateConfirmButton. submitQuestions posts the chosen questions and changed answers built by
 * buildAnswerJson, and SubmitQuestionsCallback then closes the page. questionMap, the filled
 * flags, questionList and loadingDialog are shared with these helper classes.
 */
package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.adapter.QuestionListAdapter;
import com.vivo.unionsdk.CipherUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.UuidUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.ui.CommonDialog;
import com.vivo.unionsdk.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BindQuestionsPage extends BasePage {
    LoadingDialog loadingDialog;
    /**
     * Filled by SysQuestionsCallback; stays null until a successful, non-empty response, and while
     * null the question dialog never opens.
     */
    ArrayList systemQuestions;
    /**
     * Rebuilt by buildAnswerJson on each submit with the chosen questions in slot order;
     * SubmitQuestionsCallback saves it on the account after success.
     */
    ArrayList questionList;
    ArrayList showQuestions;
    /**
     * Holds the chosen question per slot under the keys key_questions1 to key_questions3;
     * updateConfirmButton, containsQuestion and buildAnswerJson all read it.
     */
    HashMap questionMap;
    CommonDialog questionDialog;
    QuestionListAdapter questionAdapter;
    int state = 0;
    /**
     * Set by the three answer watchers, and set all true by initView when stored questions exist.
     */
    boolean question1Filled = false;
    boolean question2Filled = false;
    boolean question3Filled = false;
    private ImageView backButton;
    private LinearLayout backLayout;
    TextView confirmButton;
    TextView question1Input;
    TextView question2Input;
    TextView question3Input;
    EditText answer1Input;
    EditText answer2Input;
    EditText answer3Input;
    AccountInfo userInfo;
    private LinearLayout question1Layout;
    private LinearLayout question2Layout;
    private LinearLayout question3Layout;
    /**
     * Prefilled into the answer fields for stored questions; an answer equal to it counts as
     * unchanged and is left out of the request.
     */
    private String placeholderAnswer;

    public BindQuestionsPage(Activity activity, Map params) {
        super(activity, params);
    }

    static void updateConfirmButton(BindQuestionsPage page) {
        // Example: all three answers typed but only two questions chosen leaves the third map
        // entry null, so the button stays disabled.
        if (page.question1Filled && page.question2Filled && page.question3Filled) {
            String question1 = (String) page.questionMap.get("key_questions1");
            String question2 = (String) page.questionMap.get("key_questions2");
            String question3 = (String) page.questionMap.get("key_questions3");
            if (TextUtils.isEmpty(question1) || TextUtils.isEmpty(question2) || TextUtils.isEmpty(question3)) {
                page.confirmButton.setEnabled(false);
            } else {
                page.confirmButton.setEnabled(true);
            }
        } else {
            page.confirmButton.setEnabled(false);
        }
    }

    final boolean containsQuestion(String question) {
        boolean contains = false;
        // Scans every value with no early exit; the result is true if any slot holds an equal
        // question.
        for (Map.Entry entry : (Set<Map.Entry>) this.questionMap.entrySet()) {
            contains = question.equals(entry.getValue()) ? true : contains;
        }
        return contains;
    }

    // Submits only when a question or an answer differs from the bound ones; otherwise the page is closed.
    static void submitQuestions(BindQuestionsPage page) {
        // Example: with bound questions A, B and C and those inputs unchanged, editing answer 2 to
        // "cat" still submits, because hasAnswerChanged turns true.
        boolean needSubmit = false;
        if (page.userInfo != null) {
            ArrayList questions = page.userInfo.getQuestions();
            // With bound questions, this reads indices 0, 1 and 2. A missing one counts as changed.
            if (questions != null && questions.size() > 0) {
                String quest0 = (String) questions.get(0);
                String quesInput0 = page.question1Input.getText().toString();
                boolean quest0Changed = TextUtils.isEmpty(quest0) || TextUtils.isEmpty(quesInput0) || !quest0.equals(quesInput0);
                Logger.debug("BindQuestionsActivity", "quest0: " + quest0 + " quesInput0: " + quesInput0);
                String quest1 = questions.size() > 1 ? (String) questions.get(1) : null;
                String quesInput1 = page.question2Input.getText().toString();
                boolean quest1Changed = TextUtils.isEmpty(quest1) || TextUtils.isEmpty(quesInput1) || !quest1.equals(quesInput1);
                Logger.debug("BindQuestionsActivity", "quest1: " + quest1 + " quesInput1: " + quesInput1);
                String quest2 = questions.size() > 2 ? (String) questions.get(2) : null;
                String quesInput2 = page.question3Input.getText().toString();
                boolean quest2Changed = TextUtils.isEmpty(quest2) || TextUtils.isEmpty(quesInput2) || !quest2.equals(quesInput2);
                Logger.debug("BindQuestionsActivity", "quest2: " + quest2 + " quesInput2: " + quesInput2);
                Logger.debug("BindQuestionsActivity",
                        "quest0Change: " + quest0Changed + " quest1Change: " + quest1Changed + " quest2Change: " + quest2Changed
                        + " hasAnswerChange():" + page.hasAnswerChanged());
                if (quest0Changed || quest1Changed || quest2Changed || page.hasAnswerChanged()) {
                    needSubmit = true;
                }
            } else {
                // An account with no bound questions always submits.
                needSubmit = true;
            }
            if (!needSubmit) {
                page.finishPage();
            } else {
                page.showLoading();
                // buildAnswerJson runs before the request is queued because it also fills
                // questionList, which the success callback saves.
                String info = page.buildAnswerJson();
                HashMap params = new HashMap();
                params.put("info", info);
                params.put("openid", page.userInfo.getOpenId());
                params.put("vivotoken", page.userInfo.getToken());
                String password = page.userInfo.getPassword();
                // The password is sent only in encrypted form, together with "e" set to "1";
                // without a stored password both keys are omitted.
                if (!TextUtils.isEmpty(password)) {
                    params.put("pwd", CipherUtils.encrypt(password));
                    params.put("e", "1");
                }
                UrlUtils.addCommonParams(page.hostActivity, page.clientPackage, params);
                RequestDispatcher.addEntityRequest(page.hostActivity, Request.Method.POST, RequestUrls.BIND_QUESTIONS, params,
                        new SubmitQuestionsCallback(page), new SubmitQuestionsParser(page, page.hostActivity));
            }
        }
    }

    // Offers only the system questions that are not already chosen.
    static void showQuestionDialog(BindQuestionsPage page) {
        Logger.debug("BindQuestionsActivity", "showQuesDiaglog(),-------: " + page.systemQuestions);
        // Does nothing while systemQuestions is null, such as before the system-questions request
        // has succeeded.
        if (page.systemQuestions != null && page.systemQuestions.size() > 0) {
            // Rebuilt on every call so that questions chosen since the last opening drop out of
            // the list.
            page.showQuestions = new ArrayList();
            for (int i = 0; i < page.systemQuestions.size(); i++) {
                String question = (String) page.systemQuestions.get(i);
                if (!page.containsQuestion(question)) {
                    page.showQuestions.add(question);
                }
            }
            Logger.debug("BindQuestionsActivity", "showQuesDiaglog(),-------mShowQuestionList: " + page.showQuestions);
            // If every system question is already chosen, the list is empty and no dialog appears.
            if (page.showQuestions != null && page.showQuestions.size() > 0) {
                page.questionAdapter.setData(page.showQuestions);
                page.questionDialog.show();
            }
        }
    }

    static void dismissLoading(BindQuestionsPage page) {
        // Skipped once the host is finishing; only the dialog most recently created by showLoading
        // is dismissed.
        if (page.loadingDialog != null && !page.hostActivity.isFinishing()) {
            page.loadingDialog.dismiss();
        }
    }

    @Override
    protected int getPageType() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        // The keyboard stays closed on entry.
        getPageWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentLayout("vivo_bind_questions_layout");
        backButton = (ImageView) findViewByName("titleLeftBtn");
        backLayout = (LinearLayout) findViewByName("titleLeftBtn_layout");
        confirmButton = (TextView) findViewByName("titleRightBtn");
        confirmButton.setEnabled(false);
        question1Layout = (LinearLayout) findViewByName("question1_layout");
        question2Layout = (LinearLayout) findViewByName("question2_layout");
        question3Layout = (LinearLayout) findViewByName("question3_layout");
        question1Input = (TextView) findViewByName("question1_input");
        question2Input = (TextView) findViewByName("question2_input");
        question3Input = (TextView) findViewByName("question3_input");
        answer1Input = (EditText) findViewByName("answer1_input");
        answer2Input = (EditText) findViewByName("answer2_input");
        answer3Input = (EditText) findViewByName("answer3_input");
        questionMap = new HashMap();
        placeholderAnswer = ResourceHelper.getString("vivo_bind_questions_answer");
        // The account is looked up by client package and may be null, in which case the slots stay
        // empty and no request is sent.
        userInfo = AccountManager.getInstance().getAccountByClient(clientPackage);
        Logger.debug("BindQuestionsActivity", "initView(),---mUserInfo: " + userInfo);
        if (userInfo != null) {
            ArrayList extras = userInfo.getQuestions();
            if (extras != null && extras.size() > 0) {
                for (int i = 0; i < extras.size(); i++) {
                    String question = (String) extras.get(i);
                    // Index 0 fills slot 1 and index 1 fills slot 2; every index from 2 on writes
                    // slot 3, so slot 3 ends up with the last of them.
                    if (i == 0) {
                        question1Input.setText(question);
                        // Prefilled before the watchers are attached, so no watcher fires for it;
                        // the filled flags are set by hand below instead.
                        answer1Input.setText(placeholderAnswer);
                        questionMap.put("key_questions1", question);
                    } else if (i == 1) {
                        question2Input.setText(question);
                        answer2Input.setText(placeholderAnswer);
                        questionMap.put("key_questions2", question);
                    } else {
                        question3Input.setText(question);
                        answer3Input.setText(placeholderAnswer);
                        questionMap.put("key_questions3", question);
                    }
                }
                question1Filled = true;
                question2Filled = true;
                question3Filled = true;
                // Enabled directly here, without updateConfirmButton's check of the question map.
                confirmButton.setEnabled(true);
            }
        }
        // The filters are attached after the placeholder text is set, so that text never passes
        // through them.
        answer1Input.setFilters(new InputFilter[]{new AnswerInputFilter(this)});
        answer2Input.setFilters(new InputFilter[]{new AnswerInputFilter(this)});
        answer3Input.setFilters(new InputFilter[]{new AnswerInputFilter(this)});
        answer1Input.addTextChangedListener(new Answer1Watcher(this));
        answer2Input.addTextChangedListener(new Answer2Watcher(this));
        answer3Input.addTextChangedListener(new Answer3Watcher(this));
        backButton.setOnClickListener(new QuestionsBackClickListener(this));
        backLayout.setOnClickListener(new QuestionsBackLayoutClickListener(this));
        confirmButton.setOnClickListener(new QuestionsConfirmClickListener(this));
        question1Layout.setOnClickListener(new Question1ClickListener(this));
        question2Layout.setOnClickListener(new Question2ClickListener(this));
        question3Layout.setOnClickListener(new Question3ClickListener(this));
        questionDialog = new CommonDialog(this.hostActivity);
        questionDialog.setDialogTitle(ResourceHelper.getString("vivo_question_title"));
        ListView quesListView = (ListView) questionDialog.inflateContent("vivo_bind_questions_dialog_layout").findViewById(ResourceHelper.getResourceId("vivo_questions_list", "id"));
        questionAdapter = new QuestionListAdapter();
        quesListView.setAdapter(questionAdapter);
        quesListView.setOnItemClickListener(new QuestionItemClickListener(this));
        // Without an account there is no one to ask the system questions for.
        if (userInfo != null) {
            showLoading();
            HashMap params = new HashMap();
            params.put("openid", userInfo.getOpenId());
            params.put("vivotoken", userInfo.getToken());
            UrlUtils.addCommonParams(hostActivity, clientPackage, params);
            RequestDispatcher.addEntityRequest(this.hostActivity, Request.Method.POST, RequestUrls.SYS_QUESTIONS, params, new SysQuestionsCallback(this), new SysQuestionsParser(this, this.hostActivity));
        }
        Logger.debug("BindQuestionsActivity", "getSysQuestions() ---:" + systemQuestions);
    }

    final void showLoading() {
        // Each call creates a new dialog and replaces loadingDialog; dismissLoading acts only on
        // the latest one.
        loadingDialog = new LoadingDialog(hostActivity);
        loadingDialog.setMessage(ResourceHelper.getString("vivo_loading_handle_message"));
        loadingDialog.show();
    }

    final String buildAnswerJson() {
        // Stays null and is returned as null if building the JSON throws.
        String requestJson = null;
        String uuid = UuidUtils.getUuid(userInfo);
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        questionList = new ArrayList();
        try {
            // num counts only slots that hold a question and still advances when an answer is left
            // out. Example: with slots 1 and 2 chosen, answer 1 still the placeholder and answer 2
            // "cat", the array is one entry with num 2; with slot 1 empty, q2 would get num 1.
            int num = 1;
            String q1 = (String) questionMap.get("key_questions1");
            if (q1 != null) {
                // questionList receives every chosen question, whether or not its answer is sent.
                questionList.add(q1);
                // Trimmed before the placeholder comparison, so surrounding spaces are dropped
                // from the answer that is sent.
                String a1 = answer1Input.getEditableText().toString().trim();
                if (!placeholderAnswer.equals(a1)) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("num", num);
                    answerJson.put("question", q1);
                    answerJson.put("answer", a1);
                    jsonArray.put(answerJson);
                }
                num++;
            }

            String q2 = (String) questionMap.get("key_questions2");
            if (q2 != null) {
                questionList.add(q2);
                String a2 = answer2Input.getEditableText().toString().trim();
                if (!placeholderAnswer.equals(a2)) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("num", num);
                    answerJson.put("question", q2);
                    answerJson.put("answer", a2);
                    jsonArray.put(answerJson);
                }
                num++;
            }

            String q3 = (String) questionMap.get("key_questions3");
            if (q3 != null) {
                questionList.add(q3);
                String a3 = answer3Input.getEditableText().toString().trim();
                if (!placeholderAnswer.equals(a3)) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("num", num);
                    answerJson.put("question", q3);
                    answerJson.put("answer", a3);
                    jsonArray.put(answerJson);
                }
            }

            obj.put("uuid", uuid);
            obj.put("questions", jsonArray);
            requestJson = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJson;
    }

    /**
     * Compares untrimmed text: true if any answer is non-empty and differs from the placeholder,
     * so a cleared field counts as unchanged.
     */
    final boolean hasAnswerChanged() {
        String answer1 = answer1Input.getText().toString();
        String answer2 = answer2Input.getText().toString();
        String answer3 = answer3Input.getText().toString();
        if ((!TextUtils.isEmpty(answer1) && !answer1.equals(placeholderAnswer)) || ((!TextUtils.isEmpty(answer2) && !answer2.equals(placeholderAnswer)) || (!TextUtils.isEmpty(answer3) && !answer3.equals(placeholderAnswer)))) {
            return true;
        }
        return false;
    }
}
