package com.ixnevex.reslib.util;

/**
 * Row tag of a list item: the row's view holder together with the style adaptor that fills it,
 * so a recycled row is bound again by the same pair.
 *
 * @param <A> the style adaptor type
 * @param <H> the view holder type
 */
public class ViewHolder<A, H> {
	/**
	 * Null until set. Nothing here checks that adaptor and holder belong together.
	 */
	protected A adaptor;
	protected H holder;

	public A getAdaptor() {
		return adaptor;
	}

	public void setAdaptor(A adaptor) {
		this.adaptor = adaptor;
	}

	public H getHolder() {
		return holder;
	}

	public void setHolder(H holder) {
		this.holder = holder;
	}
}
