// Stand-in for the pay SDK's product: with no catalogue, only the index is known.
package com.mrng.paysdk;

public class Product {

	public final int index;
	public String name2;
	public String price2;

	Product(int index) {
		this.index = index;
	}
}
