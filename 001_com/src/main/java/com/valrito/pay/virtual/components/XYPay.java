/*
 * Lazily created singleton that holds the pay component returned by ComponentFactory for id 2.
 * init must run before pay; otherwise pay only logs an error.
 */
package com.valrito.pay.virtual.components;

import com.valrito.pay.virtual.ComponentFactory;
import com.valrito.pay.virtual.IPay;
import com.valrito.pay.virtual.PayParams;
import com.valrito.pay.virtual.utils.LOG;

public class XYPay{
    private static  XYPay instance=null;
    private XYPay(){

    }
    public static XYPay getInstance(){
        if(instance==null){
            instance=new XYPay();
        }
        return instance;
    }

    private IPay payComponent;
    public void init(){
         // 2 selects the pay component
         payComponent= (IPay) ComponentFactory.getInstance().initComponent(2);

    }
    public void pay(PayParams payParams){
        // Stays null until init has run.
        if (payComponent == null) {
            LOG.e("jwsdk", "XYPay userComponent ==null  ");
        } else {
            payComponent.pay(payParams);
            LOG.e("jwsdk", " XYPay payComponent.pay(data)  ...   ");
        }
    }
}
