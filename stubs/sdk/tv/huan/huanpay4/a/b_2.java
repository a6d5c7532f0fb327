// Stand-in for the Huan pay view: only the members HuanWPaymentActivity uses. It shows the order
// and takes no money; the order stays unpaid.
package tv.huan.huanpay4.a;

public class b_2 {
    public String bGb;
    public String bGp;
    public String productName;
    public String bGc;
    public String bGe;
    public String qJ;
    public String bGh;
    public String avj;
    public String bGj;
    public String bGk;
    public String bGl;
    public String bGn;
    public String bGo;
}
