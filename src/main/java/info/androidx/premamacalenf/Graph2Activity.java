package info.androidx.premamacalenf;

/**
 * FuncApp.mIsNewGraphのときにGraphActivityの代わりに開くグラフ画面。
 * 呼び出し側が渡すものも表示もGraphActivityと同じ。
 */
public class Graph2Activity extends GraphActivity {
}
