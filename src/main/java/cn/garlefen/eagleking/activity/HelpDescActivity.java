/*
 * Shows one help question with its answer lines as a list. When the starting intent carries a
 * "number" extra, the full help list is fetched and each entry with that number is shown.
 * Otherwise the HelpBean passed as the "help" extra is shown directly. showHelp sets the question
 * text and builds an adapter over the answer strings using the platform's one-line row layout.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.log.Logger;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import java.util.List;

public class HelpDescActivity extends BaseActivity {
    @Bind(R.id.tv_question)
    TextView tv_question;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_desc;
    }

    @Override
    protected void initData() {
        HelpBean help = getIntent().getParcelableExtra("help");
        // -1 means no number was passed; any other value, including 0, triggers the fetch, and the
        // help extra is then ignored.
        final int number = getIntent().getIntExtra("number", -1);
        if (number != -1) {
            HttpClient.getInstance(this).getHelpList(new HttpCallback2<List<HelpBean>>() {

                @Override
                public void onSuccess(List<HelpBean> helps) {
                    Logger.debug("--------helps" + helps);
                    if (isFinishing() || getSupportFragmentManager() == null)
                        return;
                    for (HelpBean h : helps) {
                        // Every match calls showHelp, so with duplicate numbers the last match
                        // stays on screen; with no match nothing is shown.
                        if (h.getNumber() == number) {
                            showHelp(h);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });

        } else {
            if (help != null)
                showHelp(help);
        }
    }

    private void showHelp(HelpBean help) {
        tv_question.setText(help.getQuestion());
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        // getAnswer supplies the rows directly, one row per answer string, each drawn into
        // android.R.id.text1 of the simple_list_item_1 row.
        CommonAdapter adapter = new CommonAdapter<String>(this, android.R.layout.simple_list_item_1, help.getAnswer()) {

            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                bindAnswer(viewHolder, item, position);
            }

            protected void bindAnswer(ViewHolder holder, String answer, int position) {
                holder.setText3(android.R.id.text1, answer);
            }
        };
        rv_content.setAdapter(adapter);

    }

    @Override
    public String getThemeColor() {
        // Returns a fixed hex colour string in place of the inherited theme colour for this
        // screen.
        return "#e55600";
    }

    @OnClick(R.id.ibtn_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_close:
                finish();
                break;
        }

    }
}
