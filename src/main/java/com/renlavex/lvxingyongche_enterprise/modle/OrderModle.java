/*
 * Carries one order's route, timing, pricing, car type and user fields as plain mutable
 * properties, and lets the whole object be passed between Android components through a Parcel.
 * writeToParcel writes all 24 fields in one fixed sequence. The Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in exactly that sequence, and that shared
 * order is the only link between a written value and its read slot. Objects built with the
 * no-argument constructor hold zeros and nulls until setters fill them.
 */
package com.renlavex.lvxingyongche_enterprise.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModle implements Parcelable {
    private long pushtime;      //推送时间
    private String routetitle;  //线路名称
    private int routeid;        //线路id

    private long ordertraveltime;//下单时间
    private long orderenddate;  //出发时间
    private int orderisdel;     //是否删除
    private String orderpeoplenum; //出行人数
    private float orderprice;   // 订单价格
    private float ordertipping;  // 订单小费
    private String ordertype;   //类型 找人还是司机
    private int orderid;         //订单id
    private int orderstatus;    // 订单状态
    private String cartypename; //车辆类型名称
    private int cartypeloadlimit; //装载量
    private int cartypeisdel;   //车辆类型是否删除
    private String cartypedesc;  //车辆类型描述
    private int cartypeid;      // 车辆id
    private long rushtime;
    private long travelstarttime; //出行开始时间
    private long travelendtime; //出行结束时间
    private String ordername; //订单号
    private long ordernum; //抢单用户数
    /**
     * Kept as a double, unlike the float price and tipping, and written last with writeDouble, so
     * its parcel slot must stay after userid on both sides.
     */
    private double rentalcost;//租车费用
    public double getRentalcost() {
        return rentalcost;
    }

    public void setRentalcost(double rentalcost) {
        this.rentalcost = rentalcost;
    }

    public long getPushtime() {
        return pushtime;
    }

    public void setPushtime(long pushtime) {
        this.pushtime = pushtime;
    }

    public String getRoutetitle() {
        return routetitle;
    }

    public void setRoutetitle(String routetitle) {
        this.routetitle = routetitle;
    }

    public int getRouteid() {
        return routeid;
    }

    public void setRouteid(int routeid) {
        this.routeid = routeid;
    }

    public long getOrdertraveltime() {
        return ordertraveltime;
    }

    public void setOrdertraveltime(long ordertraveltime) {
        this.ordertraveltime = ordertraveltime;
    }

    public long getOrderenddate() {
        return orderenddate;
    }

    public void setOrderenddate(long orderenddate) {
        this.orderenddate = orderenddate;
    }

    public int getOrderisdel() {
        return orderisdel;
    }

    public void setOrderisdel(int orderisdel) {
        this.orderisdel = orderisdel;
    }

    public String getOrderpeoplenum() {
        return orderpeoplenum;
    }

    public void setOrderpeoplenum(String orderpeoplenum) {
        this.orderpeoplenum = orderpeoplenum;
    }

    public float getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(float orderprice) {
        this.orderprice = orderprice;
    }

    public float getOrdertipping() {
        return ordertipping;
    }

    public void setOrdertipping(float ordertipping) {
        this.ordertipping = ordertipping;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getCartypename() {
        return cartypename;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public int getCartypeloadlimit() {
        return cartypeloadlimit;
    }

    public void setCartypeloadlimit(int cartypeloadlimit) {
        this.cartypeloadlimit = cartypeloadlimit;
    }

    public int getCartypeisdel() {
        return cartypeisdel;
    }

    public void setCartypeisdel(int cartypeisdel) {
        this.cartypeisdel = cartypeisdel;
    }

    public String getCartypedesc() {
        return cartypedesc;
    }

    public void setCartypedesc(String cartypedesc) {
        this.cartypedesc = cartypedesc;
    }

    public int getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public long getRushtime() {
        return rushtime;
    }

    public void setRushtime(long rushtime) {
        this.rushtime = rushtime;
    }

    public long getTravelstarttime() {
        return travelstarttime;
    }

    public void setTravelstarttime(long travelstarttime) {
        this.travelstarttime = travelstarttime;
    }

    public long getTravelendtime() {
        return travelendtime;
    }

    public void setTravelendtime(long travelendtime) {
        this.travelendtime = travelendtime;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public long getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(long ordernum) {
        this.ordernum = ordernum;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Declared after its accessors, yet in the parcel it sits between ordernum and rentalcost;
     * where a field is declared has no effect on parcel order.
     */
    private int userid;


    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor; every field stays at 0 or null until set.
     */
    public OrderModle() {
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects from a
     * Parcel, so it must keep this name and these modifiers.
     */
    public static final Parcelable.Creator<OrderModle> CREATOR = new Creator<OrderModle>() {

        @Override
        public OrderModle[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as with any new
            // Java object array.
            return new OrderModle[size];
        }

        @Override
        public OrderModle createFromParcel(Parcel source) {
            // 使用这个parcel 内的数据创建一个 bean 对象
            return new OrderModle(source);
        }
    };

    @Override
    public int describeContents() {
        // Zero means the content holds no file descriptors, which matches what is written here:
        // only numbers and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


        // Each write pairs with the read at the same position in the Parcel constructor. Adding,
        // removing or reordering a field on only one side shifts every later read; for example,
        // dropping routeid here would make the constructor read the start of ordertraveltime's
        // bytes as routeid and misalign all following fields.
        dest.writeLong(pushtime);
        // writeString accepts null and readString gives null back, so unset string fields survive
        // the round trip.
        dest.writeString(routetitle);
        dest.writeInt(routeid);
        dest.writeLong(ordertraveltime);
        dest.writeLong(orderenddate);
        dest.writeInt(orderisdel);
        dest.writeString(orderpeoplenum);
        // Price and tipping travel as 4-byte floats and must be read with readFloat; reading them
        // as double would consume 8 bytes and throw off every later value.
        dest.writeFloat(orderprice);
        dest.writeFloat(ordertipping);
        dest.writeString(ordertype);
        dest.writeInt(orderid);
        dest.writeInt(orderstatus);
        dest.writeString(cartypename);
        dest.writeInt(cartypeloadlimit);
        dest.writeInt(cartypeisdel);
        dest.writeString(cartypedesc);
        dest.writeInt(cartypeid);
        dest.writeLong(rushtime);
        dest.writeLong(travelstarttime);
        dest.writeLong(travelendtime);
        dest.writeString(ordername);
        dest.writeLong(ordernum);
        dest.writeInt(userid);
        dest.writeDouble(rentalcost);
    }

    // 利于parcel中取出数据
    public OrderModle(Parcel parcel) {
        // A Parcel has no field names, only positions, so these reads must follow writeToParcel's
        // sequence exactly; pushtime comes first because it was written first.
        this.pushtime = parcel.readLong();
        this.routetitle = parcel.readString();
        this.routeid = parcel.readInt();
        this.ordertraveltime = parcel.readLong();
        this.orderenddate = parcel.readLong();
        this.orderisdel = parcel.readInt();
        this.orderpeoplenum = parcel.readString();
        this.orderprice = parcel.readFloat();
        this.ordertipping = parcel.readFloat();
        this.ordertype = parcel.readString();
        this.orderid = parcel.readInt();
        this.orderstatus = parcel.readInt();
        this.cartypename = parcel.readString();
        this.cartypeloadlimit = parcel.readInt();
        this.cartypeisdel = parcel.readInt();
        this.cartypedesc = parcel.readString();
        this.cartypeid = parcel.readInt();
        this.rushtime = parcel.readLong();
        this.travelstarttime = parcel.readLong();
        this.travelendtime = parcel.readLong();
        this.ordername = parcel.readString();
        this.ordernum = parcel.readLong();
        this.userid = parcel.readInt();
        this.rentalcost = parcel.readDouble();
    }
}
