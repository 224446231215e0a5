/*
 * Shows a vertical list of question-and-answer pairs read from a bundled JSON resource.
 * onCreateView inflates the layout and binds the list view. onViewCreated then sets up the
 * adapter, reads the raw resource into memory and parses its "faqs" array into FaqItem objects. It
 * hands the finished list to the adapter in a single step.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.FaqRecyclerAdapter;
import com.calbenex.missio.model.FaqItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqFragment extends AbsFragment
{
    private FaqRecyclerAdapter adapter;
    @Bind(R.id.rvFaq) RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_faq, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FaqRecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        ArrayList<FaqItem> faqList = new ArrayList<>();

        // Reads the resource one byte at a time until read() returns -1. A read failure is only
        // logged, which leaves whatever bytes were copied so far.
        InputStream inputStream = getResources().openRawResource(R.raw.faqs);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try
        {
            for (int i = inputStream.read(); i != -1; i = inputStream.read())
            {
                outputStream.write(i);
            }
            inputStream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // Expects a top-level object whose "faqs" array holds objects with string fields
            // "question" and "answer". Any parse or missing-key error stops the loop and is
            // logged, so items added before it are still shown.
            JSONArray json = new JSONObject(outputStream.toString()).getJSONArray("faqs");

            for(int i = 0; i < json.length(); i++)
            {
                JSONObject jsonObject = json.getJSONObject(i);
                FaqItem faq = new FaqItem();
                faq.setQuestion(jsonObject.getString("question"));
                faq.setAnswer(jsonObject.getString("answer"));
                faqList.add(faq);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs even when reading or parsing failed, so the adapter may receive an empty or partial
        // list.
        adapter.setArguments(faqList);
        adapter.notifyDataSetChanged();
    }
}
