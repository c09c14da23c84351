print("MT main")
