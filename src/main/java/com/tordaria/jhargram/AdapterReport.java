/*
 * Binds report records into a RecyclerView, one row per GetSetReport with eleven text fields and a
 * print button. Tapping print starts ActivityViewReport with a title made from the memo number and
 * a link built from URL_PRINT_REPORT plus the record's genid. The adapter keeps the list it was
 * given and reads it on every bind and count, so changes to that list show after the caller
 * notifies the adapter.
 */
package com.tordaria.jhargram;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordaria.jhargram.UtilHelper.UrlConstants;

import java.util.ArrayList;

public class AdapterReport extends RecyclerView.Adapter<AdapterReport.HolderReport> {

    Context c;
    ArrayList<GetSetReport> itemList;

    public AdapterReport(Context c, ArrayList<GetSetReport> itemList) {
        this.c = c;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public HolderReport onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report, null);
        HolderReport holderReport = new HolderReport(view);
        return holderReport;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderReport holderReport, int i) {
        // Captured as final so the print button opens the record bound at this moment, not a later
        // one.
        final GetSetReport item = itemList.get(i);

        holderReport.block.setText(item.getBlock());
        holderReport.sandblock.setText(item.getSand_block());
        holderReport.memo.setText(item.getMemo_no());
        holderReport.memodate.setText(item.getMemo_dt());
        holderReport.coissued.setText(item.getCo_issue());
        holderReport.coused.setText(item.getCo_used());
        holderReport.royalty.setText(item.getRoyalty());
        holderReport.cess.setText(item.getCess());
        holderReport.dmf.setText(item.getDmf());
        holderReport.printing.setText(item.getPrinting());
        holderReport.tcs.setText(item.getTcs());


        // Set on every bind, since a recycled holder would otherwise keep the previous row's
        // listener.
        holderReport.printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, ActivityViewReport.class);
                // ActivityViewReport receives the keys "title" and "link"; memo "77" gives the
                // title "Memo No: 77".
                i.putExtra("title", "Memo No: " + item.getMemo_no());
                // Example: genid "345" gives URL_PRINT_REPORT followed by "?genid=345"; genid is
                // appended as given.
                i.putExtra("link", UrlConstants.URL_PRINT_REPORT + "?genid=" + item.getGenid());
                c.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holds references to the row's views, looked up once per holder so binding skips
     * findViewById.
     */
    public class HolderReport extends RecyclerView.ViewHolder {

        /**
         * printBtn is a TextView used as the row's print button.
         */
        public TextView block, sandblock, memo, memodate, coissued, coused, royalty, cess, dmf, tcs, printing, printBtn;

        public HolderReport(@NonNull View itemView) {
            super(itemView);
            block = itemView.findViewById(R.id.block);
            sandblock = itemView.findViewById(R.id.sandblock);
            memo = itemView.findViewById(R.id.memo);
            memodate = itemView.findViewById(R.id.memodate);
            coissued = itemView.findViewById(R.id.coissued);
            coused = itemView.findViewById(R.id.coused);
            royalty = itemView.findViewById(R.id.royalty);
            cess = itemView.findViewById(R.id.cess);
            dmf = itemView.findViewById(R.id.dmf);
            tcs = itemView.findViewById(R.id.tcs);
            printing = itemView.findViewById(R.id.printing);
            printBtn = itemView.findViewById(R.id.printBtn);

        }
    }
}
