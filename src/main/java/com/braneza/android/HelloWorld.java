/*
 * Replaces matrix entries equal to one value with another, then prints the matrix row by row.
 */
package com.braneza.android;

public class HelloWorld{

	int[][] mat = new int[][] {{2,3,5},{10,5,3},{22,3,5},};
	public void changemiddle(int[][] mat, int n, int m, int old,int new1)
    {
		// Only the first n rows and m columns are visited; for example, old 3 and new1 7 turn
		// {2,3,5} into {2,7,5}.
		for(int i=0; i<n; i++)
			for(int j=0; j<m; j++)
			if(mat[i][j]==old){
				mat[i][j] = new1;
				}
        print(mat, n, m);
    }
	static void print(int arr[][], int n,  int m) {
		for(int i=0;i<n;i++) {
      	for(int j=0;j<m;j++) {
      		System.out.print(arr[i][j]+" ");
      	}
      	System.out.println();
      }
	}
  
}
