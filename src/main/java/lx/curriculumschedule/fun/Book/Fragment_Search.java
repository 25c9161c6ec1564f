/*
 * Lets the user type a title and lists the matching books. The search button passes the field's
 * text to search, which calls GDPApi.searchBook on a new thread. Back on the main thread it swaps
 * the books list and refreshes both the adapter and the message line. The list is replaced only on
 * the main thread, where the adapter also reads it, so binding and replacement never overlap.
 */
package lx.curriculumschedule.fun.Book;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.bean.Book;
import lx.curriculumschedule.dao.GDPApi;

/**
 * 图书馆: searches the catalogue by title
 */
public class Fragment_Search extends BaseFragment {
    private EditText edSearch;
    private TextView tvMsg;
    /**
     * Replaced as a whole and never changed in place; it starts empty, so the list shows nothing
     * before the first search.
     */
    private List<Book> books = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();
        gdpApi = new GDPApi(activity);
        edSearch = view.findViewById(R.id.edSearch);
        tvMsg = view.findViewById(R.id.tvMsg);
        RecyclerView rec = view.findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book, viewGroup, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The item layout's root must be a TextView, since itemView is cast to one. A book
                // with name N, author A, press P, callNumber C and star 4 shows three lines: N,
                // 作者:A  出版社:P, and 索书号:C  星级:4.
                Book book = books.get(i);
                ((TextView) viewHolder.itemView).setText(book.getName() + "\n作者:" + book.getAuthor() + "  出版社:" + book.getPress()
                        + "\n索书号:" + book.getCallNumber() + "  星级:" + book.getStar());
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        };
        rec.setAdapter(adapter);
        view.findViewById(R.id.btSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is still sent; nothing here trims or checks the text.
                search(edSearch.getText().toString());
            }
        });
        return view;
    }

    private void search(final String text) {
        tvMsg.setText("搜索中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the request throws an IOException, which the main-thread step
                // below reports as no result.
                ArrayList<Book> result = null;
                try {
                    result = gdpApi.searchBook("title", "any", "ALL", "off", text, "1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A final copy is needed because result is reassigned above, and the anonymous
                // Runnable may only capture effectively final locals.
                final ArrayList<Book> found = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        books = found == null ? new ArrayList<Book>() : found;
                        // A null result reads as not found, but an empty list reads as 共找到0本;
                        // three books give 共找到3本.
                        tvMsg.setText(found == null ? "没有找到相关图书" : "共找到" + found.size() + "本");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
