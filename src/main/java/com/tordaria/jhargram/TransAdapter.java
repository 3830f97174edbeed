/*
 * Shows a list of TransGetSet transport records in a RecyclerView and reports row taps to an
 * optional ItemClickListener. The constructor stores the given list in two static fields that all
 * instances share, so building another adapter replaces the lists the first one reads. Row count
 * and binding both read dataSet by position. getFilter passes filterList and this adapter to a
 * FilterTransportList. Vehicle numbers are regrouped with spaces by vehicleFormatter before
 * display.
 */
package com.tordaria.jhargram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tordaria.jhargram.UtilHelper.ItemClickListener;

import java.util.ArrayList;

public class TransAdapter extends RecyclerView.Adapter<TransAdapter.MyViewHolder> implements Filterable {

    /**
     * Null until setClickListener is called, and taps are ignored while it is null.
     */
    private ItemClickListener clickListener;
    FilterTransportList filter;

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public static ArrayList<TransGetSet> dataSet;
    public static ArrayList<TransGetSet> filterList;
    private Context context;

    public TransAdapter(Context context, ArrayList<TransGetSet> data) {
        this.context = context;
        // Both static fields point to the same list object here, so a change made through one is
        // seen through the other.
        TransAdapter.dataSet = data;
        TransAdapter.filterList = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, but parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_list_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    public Filter getFilter() {
        // The filter is built once and reused, so it keeps the filterList reference it got on the
        // first call.
        if (filter == null) {
            filter = new FilterTransportList(filterList, this);
        }

        return filter;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Every value comes from dataSet at this position, so position must be below getItemCount.
        holder.textViewCono.setText("Co No: " + dataSet.get(position).getCono());
        holder.textViewTm.setText("Entry Time: " + dataSet.get(position).getTm());
        holder.textViewSblck.setText(dataSet.get(position).getSblck());
        holder.textViewQty.setText(dataSet.get(position).getQty() + " CFT");
        // vehicleFormatter throws a NullPointerException if getVno returns null.
        holder.textViewVno.setText(vehicleFormatter(dataSet.get(position).getVno()));
        holder.textViewDrvnm.setText(dataSet.get(position).getDrvnm());
        holder.textViewMob.setText(dataSet.get(position).getMob());
        holder.textViewDst.setText(dataSet.get(position).getDst());
        holder.textViewDdst.setText(dataSet.get(position).getDdst());
        holder.addr.setText(dataSet.get(position).getAddr());

        //extra render
        holder.leese_nm.setText(dataSet.get(position).getLeese_nm());
        holder.block.setText(dataSet.get(position).getBlock());
        holder.gp.setText(dataSet.get(position).getGp());
        holder.rivernm.setText(dataSet.get(position).getRivernm());
        holder.jlno.setText(dataSet.get(position).getJlno());
        holder.plotno.setText(dataSet.get(position).getPlotno());
        holder.area.setText(dataSet.get(position).getArea() + " Acre");
        holder.co_book.setText(dataSet.get(position).getCobookno());

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Only ASCII letters count; digits and any other character give false.
     */
    static boolean charCheck(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    // Inserts spaces between the groups of a vehicle number
    public static String vehicleFormatter(String vno) {
        // Characters are copied one by one, with a space added before index 2 and index 4. check
        // becomes 1 at the first digit at index 4 to 6, and that digit gets a space. Strings
        // shorter than three characters come back unchanged.
        String vehno = "";
        int check = 0;
        for (int i = 0; i < vno.length(); i++) {
            char cc = vno.charAt(i);
            switch (i) {
                case 2:
                    vehno += " " + cc;
                    break;
                case 4:
                    // Both branches add the same space, and a digit here only sets check: WB121234
                    // becomes WB 12 1234.
                    if (charCheck(cc)) {
                        vehno += " " + cc;
                    } else {
                        vehno += " " + cc;
                        check = 1;
                    }
                    break;
                case 5:
                    // With check 0, a digit opens the number group with a space and a letter
                    // extends the letter group; with check 1 the character is copied as is. For
                    // WB12AB1234 this gives WB 12 AB 1234.
                    if (check == 0 || charCheck(cc)) {
                        if (check == 0 && !charCheck(cc)) {
                            vehno += " " + cc;
                            check = 1;
                        } else if (charCheck(cc))
                            vehno += cc;
                    } else
                        vehno += cc;
                    break;
                case 6:
                    if (check == 0 || charCheck(cc)) {
                        if (check == 0 && !charCheck(cc)) {
                            vehno += " " + cc;
                            check = 1;
                        } else if (charCheck(cc))
                            vehno += cc;
                    } else
                        vehno += cc;
                    break;
                case 7:
                    // check is still 0 only if indices 4 to 6 were all letters, so a digit here
                    // opens the number group: WB12ABC1234 becomes WB 12 ABC 1234.
                    if (check == 0) {
                        if (charCheck(cc)) {
                            vehno += cc;
                        } else
                            vehno += " " + cc;
                    } else
                        vehno += cc;
                    break;
                default:
                    vehno += cc;
            }
        }
        return vehno;
    }

    /**
     * The class is not static so onClick can read the adapter's clickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView
                textViewCono, textViewTm, textViewSblck, textViewQty, textViewVno,
                textViewDrvnm, textViewMob, textViewDst, textViewDdst, leese_nm, block, gp,
                rivernm, jlno, plotno, area, co_book, addr;

        public MyViewHolder(View itemView) {

            super(itemView);

            this.textViewCono = itemView.findViewById(R.id.cono);
            this.textViewTm = itemView.findViewById(R.id.tm);
            this.textViewSblck = itemView.findViewById(R.id.sblck);
            this.textViewQty = itemView.findViewById(R.id.qty);
            this.textViewVno = itemView.findViewById(R.id.vno);
            this.textViewDrvnm = itemView.findViewById(R.id.drvnm);
            this.textViewMob = itemView.findViewById(R.id.mob);
            this.textViewDst = itemView.findViewById(R.id.st);
            this.textViewDdst = itemView.findViewById(R.id.dist);

            this.leese_nm = itemView.findViewById(R.id.leese_nm);
            this.block = itemView.findViewById(R.id.block);
            this.gp = itemView.findViewById(R.id.gp);
            this.rivernm = itemView.findViewById(R.id.rivernm);
            this.jlno = itemView.findViewById(R.id.jlno);
            this.plotno = itemView.findViewById(R.id.plotno);
            this.area = itemView.findViewById(R.id.area);
            this.co_book = itemView.findViewById(R.id.co_book);

            this.addr = itemView.findViewById(R.id.addr);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION once the row is no longer
            // bound, and that value is passed on unchanged.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
